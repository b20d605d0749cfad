package ru.calrenix.web.network.model

import d.a_2

/**
 * If channels is not passed, it is an empty list, never null.
 */
@a_2
data class ItemList(
    val type: String,
    val title: String,
    val channels: List<Item>  = emptyList(),
)

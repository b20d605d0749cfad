/*
 * A list with a type and title that holds its Item entries under channels.
 */
package ru.calrenix.web.network.model

import androidx.annotation.Keep

@Keep
data class ItemList(
    val type: String,
    val title: String,
    val channels: List<Item>  = emptyList(),
)

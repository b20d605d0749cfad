package ru.calrenix.web.network.model

import O1.b_2
import d.a_2

/**
 * If index is not passed, it is 0.
 */
@a_2
data class Item(
    @field:b_2("playlist_url")
    val playlistUrl: String,
    val details: Details,
    val index: Int = 0
)

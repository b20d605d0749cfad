/*
 * Pairs a playlist URL with that title's Details and an index that defaults to 0.
 */
package ru.calrenix.web.network.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class Item(
    @field:SerializedName("playlist_url")
    val playlistUrl: String,
    val details: Details,
    val index: Int = 0
)

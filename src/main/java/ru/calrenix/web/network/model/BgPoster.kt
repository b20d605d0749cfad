/*
 * Holds two strings for a background poster, and @Keep stops shrinking from renaming them.
 */
package ru.calrenix.web.network.model

import androidx.annotation.Keep

@Keep
data class BgPoster(val backdrop: String, val pattern: String)

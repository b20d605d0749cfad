/*
 * Describes one title as read by Gson, with JSON names mapped through SerializedName.
 * copyToBuilder writes the title's fields into a ProgramBuilder's values under TV program column
 * names. It sets the images, title, id, date and duration, builds a short description from the
 * ratings, country, genre and watched flag, halves the КиноПоиск rating, and chooses the type and
 * genre text by isTv.
 */
package ru.calrenix.web.network.model

import com.google.gson.annotations.SerializedName
import android.annotation.SuppressLint
import android.net.Uri
import androidx.annotation.Keep
import tv.ProgramBuilder

@Keep
data class Details(
    val about: String,
    @field:SerializedName("bg_poster")
    val bgPoster: BgPoster,
    val country: String,
    val genre: String?,
    val id: String,
    @field:SerializedName("is_tv")
    val isTv: Boolean = false,
    val name: String,
    val originalname: String,
    val poster: String?,
    @field:SerializedName("rating_imdb")
    val ratingImdb: String,
    @field:SerializedName("rating_kp")
    val ratingKp: String,
    val released: String,
    val type: String,
    val tags: List<String>?,
    @field:SerializedName("is_person")
    val isPerson: Boolean = false,
    val current: Int = 0,
    val runtime: Int = 0,
    val time: Long = 0,
    val watched: Boolean = false
) {
    /** Columns use TV provider names. */
    @SuppressLint("RestrictedApi")
    fun copyToBuilder(builder: ProgramBuilder) {
        builder.values.put("poster_thumbnail_aspect_ratio", 5)
        builder.values.put("poster_art_aspect_ratio", 5)
        // A null poster stores null in both image URI columns.
        builder.values.put("thumbnail_uri", poster?.let { Uri.parse(it).toString() })
        builder.values.put("poster_art_uri", poster?.let { Uri.parse(it).toString() })
        builder.values.put("title", name)
        builder.values.put("content_id", id)
        builder.values.put("release_date", released)
        builder.values.put("package_name", "ru.calrenix.web")
        // runtime holds minutes, so 90 gives 90*60*1000 = 5,400,000 ms.
        builder.values.put("duration_millis", runtime*60*1000)
        // "DOT" marks the separators, replaced by middle dots below
        var description = if (ratingKp != "0") {
            "DOT КиноПоиск: $ratingKp DOT "
        } else {
            "DOT "
        }
        // A rating equal to the string "0" counts as missing and is left out.
        if (ratingImdb != "0") {
            description += "IMDb: $ratingImdb DOT "
        }
        if (!country.isBlank()) {
            description += "$country DOT "
        }
        if (!genre.isNullOrBlank()) {
            description += "$genre DOT "
        }
        // For example, ratingKp "7.5", ratingImdb "0", country "Россия", a null genre and watched
        // give "· КиноПоиск: 7.5 · Россия · Просмотрено!".
        if (watched) {
            description += "Просмотрено!"
        }
        // This also replaces any "DOT" that appears inside the country or genre text.
        description = description.replace("DOT", "·")
        builder.values.put("short_description", description)
        if (ratingKp != "0") {
            val rating = ratingKp.toDouble() / 2
            builder.values.put("review_rating", rating.toString())
            builder.values.put("review_rating_style", 0)
        }
        if (isTv) {
            builder.values.put("type", 1)
            // Series always get a genre that starts with "TV". Tags follow after a leading
            // separator, so tags [a, b] give "TV · a · b".
            val genre = if (!tags.isNullOrEmpty()) "TV" + tags.joinToString(" · ", " · ")
            else "TV"
            builder.values.put("genre", genre)
        } else {
            builder.values.put("type", 0)
            // Non-series entries without tags leave the genre column unset.
            if (!tags.isNullOrEmpty()) {
                val genre = tags.joinToString(" · ")
                builder.values.put("genre", genre)
            }
        }
    }
}

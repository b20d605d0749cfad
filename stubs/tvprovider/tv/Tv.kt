/*
 * Stand-in for androidx.tvprovider (not served), the classes ChannelWorker names under tv.*:
 * PreviewChannel (ChannelRecord, with its projection), PreviewProgram (ProgramValues) and its
 * Builder (ProgramBuilder). The rows live in the TV provider, reached through android.media.tv.TvContract.
 */
package tv

import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.media.tv.TvContract

object ChannelProjection {
    val projection = arrayOf(
        TvContract.Channels._ID, TvContract.Channels.COLUMN_PACKAGE_NAME, TvContract.Channels.COLUMN_TYPE,
        TvContract.Channels.COLUMN_DISPLAY_NAME, TvContract.Channels.COLUMN_DESCRIPTION,
        TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID,
        TvContract.Channels.COLUMN_BROWSABLE
    )
}

/** A preview channel: its column values and, when built to be stored, the logo that goes with it. */
class ChannelRecord(val values: ContentValues, val logo: Bitmap? = null) {
    val id: Long
        get() = values.getAsLong(TvContract.Channels._ID) ?: -1L
    val hasLogo: Boolean
        get() = logo != null

    companion object {
        fun fromCursor(cursor: Cursor) = ChannelRecord(rowValues(cursor))
    }
}

/** A preview program's column values. */
class ProgramValues {
    var values = ContentValues()

    /** The values to store: the row's id is left out, as the URI names the row. */
    fun toContentValues() = ContentValues(values).apply { remove(TvContract.PreviewPrograms._ID) }

    companion object {
        val projection = arrayOf(
            "_id", "channel_id", "package_name", "type", "title", "short_description", "content_id", "intent_uri",
            "poster_art_uri", "thumbnail_uri", "poster_art_aspect_ratio", "poster_thumbnail_aspect_ratio",
            "release_date", "duration_millis", "review_rating", "review_rating_style", "genre"
        )

        fun fromCursor(cursor: Cursor) = ProgramValues().apply { values = rowValues(cursor) }
    }
}

/** Builds a preview program's values; Details.copyToBuilder writes them. */
class ProgramBuilder {
    var values = ContentValues()
}

/** A cursor row as column values, each of the type the cursor holds. */
private fun rowValues(cursor: Cursor) = ContentValues().apply {
    for (index in 0 until cursor.columnCount) {
        val name = cursor.getColumnName(index)
        when (cursor.getType(index)) {
            Cursor.FIELD_TYPE_NULL -> putNull(name)
            Cursor.FIELD_TYPE_INTEGER -> put(name, cursor.getLong(index))
            Cursor.FIELD_TYPE_FLOAT -> put(name, cursor.getDouble(index))
            Cursor.FIELD_TYPE_BLOB -> put(name, cursor.getBlob(index))
            else -> put(name, cursor.getString(index))
        }
    }
}

/*
 * Stand-in for androidx.tvprovider's PreviewChannelHelper (not served).
 * Publishes preview channels, their logos and preview programs in the TV provider.
 */
package tv

import android.content.ContentUris
import android.content.Context
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.media.tv.TvContract
import java.io.IOException

class PreviewChannelHelper(private val context: Context) {
    /** Adds the channel and its logo; returns the new channel's id. */
    fun publishChannel(channel: ChannelRecord): Long {
        val uri = context.contentResolver.insert(TvContract.Channels.CONTENT_URI, channel.values)
            ?: throw IOException("Fail to add a channel")
        val id = ContentUris.parseId(uri)
        if (channel.hasLogo && !addChannelLogo(id, channel)) {
            context.contentResolver.delete(uri, null, null)
            throw IOException("Fail to add a logo for channel (ID=$id)")
        }
        return id
    }

    /** Stores the channel's logo as PNG; false when the provider does not take it. */
    fun addChannelLogo(channelId: Long, channel: ChannelRecord): Boolean = try {
        context.contentResolver.openOutputStream(TvContract.buildChannelLogoUri(channelId))?.use {
            channel.logo!!.compress(Bitmap.CompressFormat.PNG, 100, it)
        } ?: false
    } catch (e: IOException) {
        false
    } catch (e: SQLiteException) {
        false
    }

    /** Replaces the stored values of the preview program with this id. */
    fun updatePreviewProgram(programId: Long, program: ProgramValues) {
        context.contentResolver.update(TvContract.buildPreviewProgramUri(programId), program.toContentValues(), null, null)
    }
}

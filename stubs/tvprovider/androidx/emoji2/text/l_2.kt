/*
 * Stand-in for androidx.tvprovider's PreviewChannelHelper (not served), merged by the shrinker
 * into an emoji2 class named l_2, whose constructor flag the channel helper does not use.
 * Publishes preview channels, their logos and preview programs in the TV provider.
 */
package androidx.emoji2.text

import android.content.ContentUris
import android.content.Context
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.media.tv.TvContract
import tv.ChannelRecord
import tv.ProgramValues
import java.io.IOException

@Suppress("UNUSED_PARAMETER")
class l_2(private val context: Context, flag: Boolean) {
    /** Adds the channel and its logo; returns the new channel's id. */
    fun c(channel: ChannelRecord): Long {
        val uri = context.contentResolver.insert(TvContract.Channels.CONTENT_URI, channel.values)
            ?: throw IOException("Fail to add a channel")
        val id = ContentUris.parseId(uri)
        if (channel.hasLogo && !b(id, channel)) {
            context.contentResolver.delete(uri, null, null)
            throw IOException("Fail to add a logo for channel (ID=$id)")
        }
        return id
    }

    /** Stores the channel's logo as PNG; false when the provider does not take it. */
    fun b(channelId: Long, channel: ChannelRecord): Boolean = try {
        context.contentResolver.openOutputStream(TvContract.buildChannelLogoUri(channelId))?.use {
            channel.logo!!.compress(Bitmap.CompressFormat.PNG, 100, it)
        } ?: false
    } catch (e: IOException) {
        false
    } catch (e: SQLiteException) {
        false
    }

    /** Replaces the stored values of the preview program with this id. */
    fun d(programId: Long, program: ProgramValues) {
        context.contentResolver.update(TvContract.buildPreviewProgramUri(programId), program.toContentValues(), null, null)
    }
}

/*
 * Stand-in for androidx.tvprovider's PreviewChannel.Builder (not served): a preview channel's
 * column values and its logo.
 */
package channel

import android.content.ContentValues
import android.graphics.Bitmap
import android.media.tv.TvContract
import tv.ChannelRecord

class ChannelBuilder(val values: ContentValues = ContentValues()) {
    var logo: Bitmap? = null

    /** The channel, of the preview type that the home screen shows. */
    fun build() = ChannelRecord(
        ContentValues(values).apply { put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW) }, logo
    )
}

/*
 * Publishes the app's content as Android TV home-screen preview channels. A WorkManager
 * CoroutineWorker calls publishChannels, which fetches up to four sorted lists and, when an auth
 * token is stored, the history and bookmarks lists, keyed by name. For each key it reads the
 * existing TvContract channels and either updates the matching row or publishes a new one. It then
 * writes the logo, may ask for the channel to be browsable, and inserts or updates one preview
 * program per item. The only shared state is the stored token and the TV provider rows, so a rerun
 * updates rows instead of piling up duplicates.
 */
package ru.calrenix.web.service.worker

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.tv.TvContract
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import api.JsInterface
import callback.ResponseCallback
import channel.ChannelBuilder
import prefs.AppPreferences
import response.ResponseCollector
import result.Failure
import result.Success
import ru.calrenix.web.R
import ru.calrenix.web.network.model.Item
import ru.calrenix.web.network.model.ItemList
import tv.ChannelProjection
import tv.ChannelRecord
import tv.PreviewChannelHelper
import tv.ProgramBuilder
import tv.ProgramValues
import java.io.IOException
import java.util.Objects

/**
 * ctx is kept as a property because doWork passes it on to publishChannels.
 */
class ChannelWorker(val ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        // Any exception from publishing ends the run with Result.failure, which WorkManager does
        // not retry. This includes the IOException thrown when an existing channel's logo cannot
        // be updated.
        return try {
            publishChannels(ctx)
            Result.success()
        } catch (e: Exception) {
            Log.e("CHW", e.message, e)
            Result.failure()
        }
    }

    companion object {
        /**
         * The token is read from preferences on every access. A missing preference yields a blank
         * token, which skips the history and bookmarks requests.
         */
        private val token: String
            get() = AppPreferences.AppPrefs.getString("auth_token", "") ?: ""

        // Runs the API request and returns the list, or null when the request failed
        private fun requestList(path: String): ItemList? {
            val client = JsInterface()
            client.config = AppPreferences.config()
            // The cast assumes the collector yields an ItemList. Any other payload throws
            // ClassCastException, which propagates to doWork and fails the run.
            return when (val result = client.request(path, null).execute(ResponseCallback(ResponseCollector())).result) {
                is Success -> result.data as ItemList
                is Failure -> null
            }
        }

        fun publishChannels(context: Context) {
            val channels = mutableMapOf<String, List<Item>>()
            // Each sort key also serves as the channel key. A failed or empty list leaves its key
            // out, so that channel is neither created nor touched on this run.
            listOf("popular", "new", "updatings", "rating").forEach {
                val items = requestList("list?sort=$it")?.channels.orEmpty()
                if (items.isNotEmpty()) {
                    channels[it] = items
                }
            }
            // History and bookmarks are stored even when empty, so their channels are still
            // created or updated with no programs; a failed request leaves its channel as it is.
            if (token.isNotBlank()) {
                // A failed request gives null, so let never runs and the key stays absent. A
                // successful request with no channels stores an empty list.
                requestList("timeline/list?token=$token")
                    ?.let { channels["history"] = it.channels.orEmpty() }
                requestList("bookmarks/bookmark_list?token=$token")
                    ?.let { channels["bookmarks"] = it.channels.orEmpty() }
            }
            // mutableMapOf keeps insertion order, so channels are processed as popular, new,
            // updatings, rating, history, bookmarks.
            for ((k, v) in channels) {
                val projection = ChannelProjection.projection
                // The channel table is queried again for each key, so a channel published in an
                // earlier iteration is seen. Any query error yields an empty list, which sends
                // this key down the publish-new branch.
                val existingChannels = try {
                    context.contentResolver.query(TvContract.Channels.CONTENT_URI, projection, null, null, null)
                        .use { cursor ->
                            val existingChannels = mutableListOf<ChannelRecord>()
                            // A null cursor or a table with no rows gives an empty list.
                            if (cursor == null || !cursor.moveToFirst()) {
                                return@use existingChannels
                            }
                            do {
                                existingChannels.add(ChannelRecord.fromCursor(cursor))
                            } while (cursor.moveToNext())
                            return@use existingChannels
                        }
                } catch (e: Exception) {
                    emptyList()
                }
                // The map holds only the six keys listed here, so the else branch is just a
                // default.
                val name: String = when (k) {
                    "updatings" -> "Обновления"
                    "rating" -> "Лучшее"
                    "popular" -> "Популярное"
                    "new" -> "Новинки"
                    "history" -> "История просмотров"
                    "bookmarks" -> "Закладки"
                    else -> context.getString(R.string.app_name)
                }
                // Each drawable must load as a BitmapDrawable, or the cast throws and the whole
                // run fails.
                val logo: Bitmap = when (k) {
                    "updatings" -> (context.getDrawable(R.drawable.baseline_history_24) as BitmapDrawable).bitmap
                    "rating" -> (context.getDrawable(R.drawable.baseline_thumb_up_24) as BitmapDrawable).bitmap
                    "popular" -> (context.getDrawable(R.drawable.baseline_play_circle_24) as BitmapDrawable).bitmap
                    "new" -> (context.getDrawable(R.drawable.ic_launcher_foreground) as BitmapDrawable).bitmap
                    "history" -> (context.getDrawable(R.drawable.baseline_bookmark_24) as BitmapDrawable).bitmap
                    "bookmarks" -> (context.getDrawable(R.drawable.baseline_thumb_up_alt_24) as BitmapDrawable).bitmap
                    else -> (context.getDrawable(R.drawable.ic_launcher_background) as BitmapDrawable).bitmap
                }
                // Sort keys link back to the same list; for example, "popular" gives
                // list?sort=popular. History and bookmarks link to their paths without the token.
                val intentUri: Uri = when (k) {
                    "updatings" -> Uri.parse("calrenix://ru.calrenix.web/list?sort=$k")
                    "rating" -> Uri.parse("calrenix://ru.calrenix.web/list?sort=$k")
                    "popular" -> Uri.parse("calrenix://ru.calrenix.web/list?sort=$k")
                    "new" -> Uri.parse("calrenix://ru.calrenix.web/list?sort=$k")
                    "history" -> Uri.parse("calrenix://ru.calrenix.web/timeline/list")
                    "bookmarks" -> Uri.parse("calrenix://ru.calrenix.web/bookmarks/bookmark_list")
                    else -> Uri.parse("calrenix://ru.calrenix.web")
                }
                // Keys are matched by "calrenix_" plus the key, e.g. "calrenix_popular", so a rerun
                // updates that row instead of adding a duplicate.
                val existingChannel =
                    existingChannels.firstOrNull { channelRecord -> channelRecord.values.getAsString("internal_provider_id") == "calrenix_$k" }

                // Starting from a copy of the stored row keeps the columns this code does not set.
                val builder =
                    if (existingChannel == null) ChannelBuilder() else ChannelBuilder(values = ContentValues(existingChannel.values))
                // These columns are written on every run, so a changed name or link reaches the
                // row. The description column holds the raw key.
                builder.values.put("internal_provider_id", "calrenix_$k")
                builder.values.put("app_link_intent_uri", intentUri.toString())
                builder.values.put("display_name", name)
                builder.values.put("description", k)
                builder.logo = logo
                val channel = builder.build()

                val channelId: Long

                // Both branches assign channelId. The publish branch skips to the next key if
                // publishing fails.
                if (existingChannel != null) {
                    channelId = existingChannel.id
                    val uri = TvContract.PreviewPrograms.CONTENT_URI.buildUpon()
                        .appendQueryParameter("channel", existingChannel.id.toString()).build()
                    // All preview programs of this channel are deleted, selected by the channel
                    // query parameter, before the row itself is refreshed.
                    context.contentResolver.delete(uri, null, null)

                    val updateHelper = PreviewChannelHelper(context)
                    val oldChannelId = existingChannel.id
                    // Only this row is re-read by its id, so the comparison uses current stored
                    // values. If the row is gone, the result is null and no update is written.
                    val currentOldChannel = context.contentResolver.query(
                        TvContract.buildChannelUri(oldChannelId),
                        projection,
                        null,
                        null,
                        null
                    )
                        .use { cursor ->
                            if (cursor != null && cursor.moveToFirst()) ChannelRecord.fromCursor(cursor) else null
                        }
                    if (currentOldChannel != null) {
                        val channelFromDatabase = currentOldChannel.values
                        // Only keys set on the built channel are compared, and deepEquals compares
                        // arrays by content. The update runs only when at least one field differs
                        // from the stored row.
                        val hasAnyUpdatedValues = channel.values.keySet()
                            .any { channelField: String ->
                                !Objects.deepEquals(
                                    channel.values[channelField],
                                    channelFromDatabase[channelField]
                                )
                            }
                        if (hasAnyUpdatedValues) {
                            context.contentResolver.update(
                                TvContract.buildChannelUri(oldChannelId),
                                ContentValues(channel.values),
                                null,
                                null
                            )
                        }
                    }
                    // A failed logo update throws, which aborts the remaining keys and fails the
                    // worker.
                    if (channel.hasLogo && !updateHelper.addChannelLogo(oldChannelId, channel)) {
                        throw IOException("Fail to update channel (ID=$oldChannelId) logo.")
                    }
                    Log.d("CHANNEL", "Updated channel ${existingChannel.id}")
                } else {
                    // A publish failure is logged, and continue skips the logo, browsable request
                    // and programs for this key only.
                    channelId = try {
                        val id = PreviewChannelHelper(context).publishChannel(channel)
                        Log.d("CHANNEL", "Published channel $id")
                        id
                    } catch (e: Throwable) {
                        Log.e("CHANNEL", "Unable to publish channel", e)
                        continue
                    }
                }

                // The logo is written again on both paths through the channel's logo URI as a PNG.
                // SQLite and IO errors here are only logged, so the run goes on.
                val logoUri = TvContract.buildChannelLogoUri(channelId)
                try {
                    context.contentResolver.openOutputStream(logoUri).use { outputStream ->
                        logo.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                        outputStream.flush()
                    }
                } catch (e: SQLiteException) {
                    Log.i("ChannelLogoUtils", "Failed to store the logo to the system content provider.\n", e)
                } catch (e: IOException) {
                    Log.i("ChannelLogoUtils", "Failed to store the logo to the system content provider.\n", e)
                }

                // The check covers every channel read at the start of this iteration, not just
                // this one. If any of them is already browsable, no request is made.
                val browsable = existingChannels.firstOrNull { channel ->
                    channel.values.getAsInteger(TvContract.Channels.COLUMN_BROWSABLE) == 1
                }
                // requestChannelBrowsable is only called on API 26 and later.
                if (browsable == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    TvContract.requestChannelBrowsable(context, channelId)
                }

                // All preview programs are read, and only those whose channel id equals channelId
                // are kept. A missing channel id is treated as -1.
                val previewPrograms = mutableListOf<ProgramValues>()
                try {
                    val cursor = context.contentResolver.query(
                        TvContract.PreviewPrograms.CONTENT_URI,
                        ProgramValues.projection,
                        null,
                        null,
                        null
                    )
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            val program = ProgramValues.fromCursor(cursor)
                            if (channelId == program.values.getAsLong(TvContract.Programs.COLUMN_CHANNEL_ID) ?: -1L) {
                                previewPrograms.add(program)
                            }
                        } while (cursor.moveToNext())
                    }
                    cursor?.close()
                } catch (exception: IllegalAccessException) {
                    Log.e("CHANNEL", "Error retrieving preview programs", exception)
                }
                // Each item is matched to an earlier program whose content id equals the item's
                // details id.
                for (item in v) {
                    val prevProgram =
                        previewPrograms.firstOrNull { prevProgram -> prevProgram.values.getAsString(TvContract.PreviewPrograms.COLUMN_CONTENT_ID) == item.details.id }
                    val programBuilder = ProgramBuilder()
                    // Values are layered in this order: the prior program's values, then the
                    // item's details, then the fixed columns below. Later writes win.
                    if (prevProgram != null) programBuilder.values = ContentValues(prevProgram.values)
                    item.details.copyToBuilder(programBuilder)
                    programBuilder.values.put("channel_id", channelId)
                    programBuilder.values.put("package_name", "ru.calrenix.web")
                    programBuilder.values.put(
                        "intent_uri",
                        Uri.parse("calrenix://ru.calrenix.web/view?id=${item.details.id}").toString()
                    )
                    programBuilder.values.put("type", 0)
                    val program = ProgramValues()
                    program.values = programBuilder.values
                    try {
                        // A new program is inserted and its parsed id is discarded. A
                        // SecurityException is logged, and continue moves to the next item, so the
                        // update path runs only for matched programs.
                        if (prevProgram == null) {
                            try {

                                val programUri = context.contentResolver.insert(
                                    TvContract.PreviewPrograms.CONTENT_URI,
                                    program.toContentValues()
                                )

                                ContentUris.parseId(programUri)
                            } catch (e: SecurityException) {
                                Log.e(
                                    "PreviewChannelHelper",
                                    "Your app's ability to insert data into the TvProvider may have been revoked.",
                                    e
                                )
                            }
                            continue
                        }

                        val updateHelper = PreviewChannelHelper(context)
                        // If the stored row has no _ID, -1 is passed to updatePreviewProgram.
                        val prevProgramId = prevProgram.values.getAsLong(TvContract.Programs._ID) ?: -1L
                        updateHelper.updatePreviewProgram(prevProgramId, program)
                    } catch (exception: IllegalArgumentException) {
                        Log.e(
                            "CHANNEL",
                            "Unable to add program: ${program.values.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE)}",
                            exception
                        )
                    }

                }
            }
        }
    }

}

/*
 * Runs the channel-publishing worker under Robolectric against a local portal stub and a fake TV
 * provider, then reads back the rows it wrote. setUp points the stored domain at the stub and
 * stores a token, then registers the provider for the TV authority, so every work() call sees a
 * signed-in portal. work() builds the worker and runs it synchronously. channels() indexes the
 * channel rows by internal_provider_id, and programs() picks the preview programs whose channel_id
 * equals that channel's _id. The last test maps Details straight into a program, without the
 * worker.
 */
package ru.calrenix.web.service

import android.content.Context
import android.graphics.BitmapFactory
import android.media.tv.TvContract
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefs.AppPreferences
import ru.calrenix.web.network.model.Details
import ru.calrenix.web.service.worker.ChannelWorker
import stubs.PortalServer
import stubs.TvProviderStub
import tv.ProgramBuilder

@RunWith(RobolectricTestRunner::class)
class ChannelWorkerTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val server = PortalServer()
    private lateinit var tv: TvProviderStub

    @Before
    fun setUp() {
        // commit writes the values before returning, so they are in place before any worker runs.
        // The token is what adds the history and bookmarks lists; the no-token test shows the
        // difference.
        AppPreferences.AppPrefs.edit().putString("chosen_domain", server.address()).putString("auth_token", "tok").commit()
        tv = Robolectric.setupContentProvider(TvProviderStub::class.java, TvContract.AUTHORITY)
    }

    @After
    fun tearDown() = server.close()

    private fun work() = runBlocking { TestListenableWorkerBuilder<ChannelWorker>(ctx).build().doWork() }
    /**
     * Keyed by internal_provider_id, so two rows with one id would keep only the last. The !!
     * fails the test if the worker never created the channel table.
     */
    private fun channels() = tv.tables["channel"]!!.values.associateBy { it.getAsString("internal_provider_id") }
    /**
     * Calls channels() for every row, so the table is reread each time. It throws if the named
     * channel does not exist.
     */
    private fun programs(channel: String) =
        tv.tables["preview_program"]!!.values.filter { it.getAsLong("channel_id") == channels()[channel]!!.getAsLong("_id") }

    @Test
    fun eachListBecomesAChannelWithItsLogoLinkAndPrograms() {
        assertEquals(Result.success(), work())
        // "updatings" fails on the server and "new" is empty: neither gets a channel; bookmarks do, though empty.
        assertEquals(setOf("calrenix_popular", "calrenix_rating", "calrenix_history", "calrenix_bookmarks"), channels().keys)
        val popular = channels()["calrenix_popular"]!!
        assertEquals("Популярное", popular.getAsString("display_name"))
        assertEquals("calrenix://ru.calrenix.web/list?sort=popular", popular.getAsString("app_link_intent_uri"))
        assertEquals("calrenix://ru.calrenix.web/timeline/list",
            channels()["calrenix_history"]!!.getAsString("app_link_intent_uri"))
        ctx.contentResolver.openInputStream(TvContract.buildChannelLogoUri(popular.getAsLong("_id")))!!
            .use { assertNotNull(BitmapFactory.decodeStream(it)) }
        assertEquals(listOf("Alpha", "Beta"), programs("calrenix_popular").map { it.getAsString("title") })
        assertEquals("calrenix://ru.calrenix.web/view?id=1", programs("calrenix_popular")[0].getAsString("intent_uri"))
        assertTrue(programs("calrenix_bookmarks").isEmpty())
    }

    @Test
    fun aRerunUpdatesTheSameChannelOnlyWhereChangedAndReplacesItsPrograms() {
        work()
        val id = channels()["calrenix_popular"]!!.getAsLong("_id")
        val old = programs("calrenix_popular").map { it.getAsLong("_id") }
        // Empties the log of update calls, so the assertions below see only what the rerun did.
        tv.updates.clear()
        work()
        // There are still four rows, so the rerun reused the channels instead of inserting new
        // ones.
        assertEquals(4, tv.tables["channel"]!!.size)
        assertEquals(id, channels()["calrenix_popular"]!!.getAsLong("_id"))
        // An unchanged channel gets no update call at all.
        assertTrue(tv.updates.isEmpty())
        assertEquals(2, programs("calrenix_popular").size)
        // The programs were deleted and inserted again, so none of the old _ids are left.
        assertTrue(programs("calrenix_popular").none { it.getAsLong("_id") in old })

        // Changing the stored row by hand gives the next run a difference. Exactly one update, on
        // that channel's URI, must follow, and it restores the name.
        tv.tables["channel"]!![id]!!.put("display_name", "Old")
        work()
        assertEquals(listOf(TvContract.buildChannelUri(id)), tv.updates)
        assertEquals("Популярное", channels()["calrenix_popular"]!!.getAsString("display_name"))
    }

    @Test
    fun anItemWithoutAPosterIsPublishedWithoutOne() {
        // Removes the poster from the first popular item in the stub's canned data before the run.
        server.data.getJSONObject("list?sort=popular").getJSONArray("channels").getJSONObject(0).getJSONObject("details").remove("poster")
        assertEquals(Result.success(), work())
        assertNull(programs("calrenix_popular")[0].getAsString("poster_art_uri"))
    }

    @Test
    fun withoutATokenThereIsNoHistoryNorBookmarks() {
        // Without a token only the two public lists are published.
        AppPreferences.AppPrefs.edit().remove("auth_token").commit()
        work()
        assertEquals(setOf("calrenix_popular", "calrenix_rating"), channels().keys)
    }

    @Test
    fun detailsFillTheProgram() {
        // Deserializes the JSON into Details, copies it into a fresh ProgramBuilder and returns
        // the builder's values.
        fun program(json: String) = ProgramBuilder().also { Gson().fromJson(json, Details::class.java).copyToBuilder(it) }.values
        val movie = program("""{"id":"1","name":"A","country":"US","genre":"Drama","poster":"p","rating_kp":"8.4",
            "rating_imdb":"7.0","released":"2020","watched":true}""")
        assertEquals("· КиноПоиск: 8.4 · IMDb: 7.0 · US · Drama · Просмотрено!", movie.getAsString("short_description"))
        // 4.2 is half of rating_kp 8.4, so that rating is stored on a five-point scale, and
        // rating_imdb does not take part.
        assertEquals("4.2", movie.getAsString("review_rating"))
        assertEquals(0, movie.getAsInteger("type"))
        assertFalse(movie.containsKey("genre"))
        val show = program("""{"id":"2","name":"B","country":"","poster":"p","rating_kp":"0","rating_imdb":"0",
            "released":"","is_tv":true,"tags":["News","Sport"]}""")
        // An empty country and release year and zero ratings leave only the leading separator. The
        // zero ratings also give no review_rating.
        assertEquals("· ", show.getAsString("short_description"))
        assertFalse(show.containsKey("review_rating"))
        // is_tv moves type from 0 to 1. The genre then starts with TV, followed by the tags with
        // the same separator, while the movie above got no genre key at all.
        assertEquals(1, show.getAsInteger("type"))
        assertEquals("TV · News · Sport", show.getAsString("genre"))
    }
}

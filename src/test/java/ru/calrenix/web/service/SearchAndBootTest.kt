/*
 * Tests two entry points that need no screen: the search-suggestion content provider, queried the
 * way global search does, and the boot receiver that enqueues the channel work. Every test points
 * the stored domain at a local portal stub. The second @Before also installs a WorkManager with a
 * synchronous executor and the fake TV provider. scheduled() drains the main looper before asking
 * WorkManager which of the two unique works exist, so work enqueued from a post is counted.
 */
package ru.calrenix.web.service

import android.app.Application
import android.app.SearchManager
import android.app.UiModeManager
import android.content.ContentValues
import android.content.Intent
import android.media.tv.TvContract
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPreferences
import stubs.PortalServer
import stubs.TvProviderStub

@RunWith(RobolectricTestRunner::class)
class SearchAndBootTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = PortalServer()
    private val search = Uri.parse("content://ru.calrenix.web.search/search/search_suggest_query")

    @Before
    fun setUp() {
        AppPreferences.AppPrefs.edit().putString("chosen_domain", server.address()).commit()
    }

    @After
    fun tearDown() = server.close()

    // As global search asks, with the searchable's path and selection.
    private fun query(uri: Uri, text: String?) = app.contentResolver.query(uri, null, " ?", text?.let { arrayOf(it) }, null)

    @Test
    fun globalSearchGivesARowPerTitleThatIsNotAPerson() {
        val rows = query(search, "matrix")!!
        // The query returns two rows for the two titles that are not persons.
        assertEquals(2, rows.count)
        rows.moveToFirst()
        val columns = listOf("_id", SearchManager.SUGGEST_COLUMN_INTENT_DATA, SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
            SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR, SearchManager.SUGGEST_COLUMN_DURATION, SearchManager.SUGGEST_COLUMN_CONTENT_TYPE)
        // Reads every column as a string, in the fixed order above, so a missing column throws
        // instead of giving null.
        fun row() = columns.map { rows.getString(rows.getColumnIndexOrThrow(it)) }
        assertEquals(listOf("1", server.address() + "/view?id=1", "Alpha", "US · Drama", "https://img.test/1.jpg", "2020", "0", "video/mp4"), row())
        rows.moveToNext()
        // The second row is a TV title: its subtitle starts with TV, and its card image is a fixed
        // broken-image icon URL instead of a poster.
        assertEquals(listOf("4", server.address() + "/view?id=4", "Delta", "TV · RU · News",
            "https://web.example/img/icons/img-broken.svg", "2022", "0", "video/mp4"), row())
    }

    @Test
    fun searchAnswersOnlyRealQueriesOnItsPath() {
        // The literal text dummy and a missing argument both give a null cursor rather than an
        // empty one.
        assertNull(query(search, "dummy"))
        assertNull(query(search, null))
        assertEquals(0, query(search, "unknown")!!.count) // the API fails: no rows
        // Any other path is refused. Insert and delete are not supported, so the provider only
        // answers queries.
        assertThrows(IllegalArgumentException::class.java) { query(Uri.parse("content://ru.calrenix.web.search/other"), "matrix") }
        assertThrows(UnsupportedOperationException::class.java) { app.contentResolver.insert(search, ContentValues()) }
        assertThrows(UnsupportedOperationException::class.java) { app.contentResolver.delete(search, null, null) }
    }

    @Before
    fun initWork() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        Robolectric.setupContentProvider(TvProviderStub::class.java, TvContract.AUTHORITY)
    }

    private fun scheduled(): List<String> {
        // Runs the main-looper posts before WorkManager is asked.
        shadowOf(Looper.getMainLooper()).idle()
        val work = WorkManager.getInstance(app)
        // The result keeps this fixed order, so a test compares it with a literal list.
        return listOf("channels_now", "channels").filter { work.getWorkInfosForUniqueWork(it).get().isNotEmpty() }
    }

    private fun boot() = app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))

    @Test
    fun bootOnATvSchedulesTheChannels() {
        // Marks the device as a TV before the boot broadcast arrives.
        shadowOf(AppPreferences.uiModeManager).setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION)
        boot()
        assertEquals(listOf("channels_now", "channels"), scheduled())
        // The run now is channels_now's: the periodic work's first run comes one period later.
        assertEquals(2 * 3600_000L, WorkManager.getInstance(app).getWorkInfosForUniqueWork("channels").get()[0].initialDelayMillis)
    }

    @Test
    fun elsewhereBootSchedulesThemOnlyWhenTheUserAsks() {
        boot()
        assertEquals(listOf<String>(), scheduled())
        // The notify flag alone schedules nothing. After app.onCreate and a non-boot broadcast
        // nothing is enqueued yet, and only a real boot then schedules both works.
        AppPreferences.AppPrefs.edit().putBoolean("notify", true).commit()
        app.onCreate()
        // ACTION_TIME_CHANGED is handed straight to the receiver, which must leave the work alone
        // for it.
        BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_TIME_CHANGED))
        assertEquals(listOf<String>(), scheduled())
        boot()
        assertEquals(listOf("channels_now", "channels"), scheduled())
    }
}

/*
 * Robolectric tests for CrashActivity and for the crash path that leads to it. The first test
 * feeds an exception to the default uncaught-exception handler and follows the intent that handler
 * starts. The other tests open the screen with the details "trace" and press its buttons.
 * Reporting posts to a local PortalServer whose address is written into the crash_report_url
 * preference before the screen opens. Each test closes the server afterwards.
 */
package com.calrenix.player.ui

import android.app.Application
import android.content.ClipboardManager
import android.os.Looper
import android.os.Process
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.calrenix.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import prefs.AppPreferences
import stubs.PortalServer

@RunWith(RobolectricTestRunner::class)
class CrashActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = PortalServer()

    @After
    fun tearDown() = server.close()

    private fun crashScreen() = Robolectric.buildActivity(CrashActivity::class.java,
        android.content.Intent(app, CrashActivity::class.java).putExtra("errorDetails", "trace")).setup().get()

    @Test
    fun anUncaughtExceptionOpensTheScreenWithItsDetails() {
        // The !! requires a default handler to be installed by the time the test runs.
        // ShadowProcess records the kill instead of ending the test process.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        val intent = shadowOf(app).nextStartedActivity
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        val activity = Robolectric.buildActivity(CrashActivity::class.java, intent).setup().get()
        assertTrue(activity.errorDetails.startsWith("java.lang.IllegalStateException: boom"))
        // Without the errorDetails extra, the screen falls back to a fixed text.
        assertEquals("No details available", Robolectric.buildActivity(CrashActivity::class.java).setup().get().errorDetails)
    }

    private fun report(path: String): CrashActivity {
        // commit writes synchronously, so the activity created next reads the new URL.
        AppPreferences.AppPrefs.edit().putString("crash_report_url", server.address() + path).commit()
        val activity = crashScreen()
        activity.findViewById<Button>(R.id.btnReport).performClick()
        assertTrue(activity.loadingDialog!!.isShowing)
        val end = System.currentTimeMillis() + 10_000
        // The result arrives asynchronously over a real socket, so the test waits in real time, up
        // to 10 s in 20 ms steps. It idles the main looper on each pass so the posted result and
        // its toast can run.
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertFalse(activity.loadingDialog!!.isShowing)
        return activity
    }

    @Test
    fun reportSendsTheDetailsAndSaysItWent() {
        report("/crash_report")
        assertEquals("trace", server.lastBody)
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedReportSaysSoAndTheScreenStays() {
        val activity = report("/missing")
        // A failed send keeps the screen open; by contrast, pressing back kills the process.
        assertEquals("Could not send the report", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun copyPutsTheDetailsOnTheClipboard() {
        crashScreen().findViewById<Button>(R.id.btnCopyDetails).performClick()
        assertEquals("trace", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("Details copied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backClosesTheApp() {
        crashScreen().onBackPressedDispatcher.onBackPressed()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}

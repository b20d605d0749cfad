/*
 * Base class for web shell tests: each test gets a local HTTP server, preferences pointing the
 * shell's domain at it, and a started MainActivity with its WebView and the JavaScript bridge the
 * page calls. Subclasses call start() with an intent and use await() to let worker threads and the
 * main looper run until a condition holds. timeResponse() hands a player result to the activity
 * and parses what the shell passed to the page's window.time_response. assertExits() turns
 * System.exit into an exception so a test can check the exit code.
 */
package ru.calrenix.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import app.main.WebBridge;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import prefs.AppPreferences;
import ru.calrenix.web.ui.MainActivity;
import stubs.PortalServer;

/** The web shell as the launcher starts it, with the portal server stand-in behind its settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {
    protected PortalServer server;
    protected MainActivity activity;
    protected WebView webView;
    protected WebBridge bridge;

    @Before
    public void startServer() throws Exception {
        server = new PortalServer();
        // FileProvider keeps each authority's roots in a static cache; every test has a new data dir.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // No update server unless a test names one: the start's silent check then shows nothing.
        AppPreferences.AppPrefs.edit().putString("chosen_domain", server.address())
                .putString("update_server", "http://127.0.0.1:1").commit();
    }

    @After
    public void stopServer() {
        server.close();
    }

    protected MainActivity start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.web_view);
        // The bridge is the object the activity registered on the WebView under the name
        // androidApp.
        bridge = (WebBridge) shadowOf(webView).getJavascriptInterface("androidApp");
        return activity;
    }

    /** Lets worker threads and the UI thread run until the condition holds (5 s at most). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times with a 50 ms sleep and a main looper run between checks, about 5 s
        // in all, then fails with a message if the condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Assert.assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Hands the player's result to the shell and returns what it sent the page's time_response. */
    protected JSONObject timeResponse(Intent launch, int resultCode, Intent result) throws Exception {
        shadowOf(activity).receiveResult(launch, resultCode, result);
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        Assert.assertTrue(js, js.startsWith("window.time_response("));
        // Removes the 21 characters of window.time_response( and the closing parenthesis. The
        // argument is a quoted JSON string, so it is parsed as a one-element array to unquote it,
        // then parsed again as an object.
        return new JSONObject(new JSONArray("[" + js.substring(21, js.length() - 1) + "]").getString(0));
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the action and asserts that it ends the app through System.exit(0). */
    @SuppressWarnings("removal")
    protected static void assertExits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // A SecurityManager whose checkExit throws lets System.exit be caught as a
        // SecurityException that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Allowing every other permission keeps the test running, including the call that puts
            // the previous manager back.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            action.run();
            Assert.fail("the app did not exit");
        } catch (SecurityException expected) {
            // Any exit status other than 0 changes the message and fails here.
            Assert.assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}

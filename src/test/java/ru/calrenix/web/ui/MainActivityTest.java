package ru.calrenix.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.main.WebBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import prefs.AppPreferences;
import ru.calrenix.web.R;
import stubs.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    PortalServer server;
    MainActivity activity;
    WebView webView;
    WebBridge bridge;

    @Before
    public void start() throws Exception {
        server = new PortalServer();
        AppPreferences.AppPrefs.edit().putString("chosen_domain", server.address())
                .putString("update_server", server.address()).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.web_view);
        bridge = (WebBridge) shadowOf(webView).getJavascriptInterface("androidApp");
    }

    @After
    public void stop() {
        server.close();
    }

    /** Waits for the background update check's answer to reach the UI thread. */
    AlertDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String text(AlertDialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startOpensShellWithBridgeAndChecksForUpdates() throws Exception {
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(server.address() + "/main", bridge.getInterfaceUrl());
        assertEquals(18, bridge.version());
        assertEquals("release", bridge.buildType());
        assertEquals("prod", bridge.flavor());
        assertEquals(server.address(), bridge.getChosenDomain());
        assertFalse(bridge.isTv());
        assertTrue(server.requests.isEmpty() || server.requests.get(0).equals("GET /android_update.json"));
        AlertDialog dialog = awaitDialog();
        assertEquals("Доступно обновление", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("Версия: 1.19\n\nЧто нового:\n• Faster start\n• New menu\n", text(dialog, android.R.id.message));
        assertEquals("GET /android_update.json", server.requests.get(0));
    }
}

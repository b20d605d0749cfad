/*
 * Starts the main activity and checks what the page and the user see at launch. The first test
 * points the update address at the local stub and waits for the update dialog the activity builds
 * from the stub's update file. It checks the dialog's title and its body, which holds the version
 * and the list of changes. The second test calls the bridge's info methods directly.
 */
package ru.calrenix.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppPreferences;
import ru.calrenix.web.ShellTest;

public class MainActivityTest extends ShellTest {
    @Test
    public void startOpensShellWithBridgeAndChecksForUpdatesSilently() throws Exception {
        AppPreferences.AppPrefs.edit().putString("update_server", server.address()).commit();
        start(new Intent(Intent.ACTION_MAIN));
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // The update dialog does not exist yet when start returns, so the test polls until it
        // appears.
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Доступно обновление", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("Версия: 1.19\n\nЧто нового:\n• Faster start\n• New menu\n", text(dialog, android.R.id.message));
        // The update file is the first request the stub receives.
        assertEquals("GET /android_update.json", server.requests.get(0));
    }

    @Test
    public void bridgeAnswersThePageInfoCalls() {
        start(new Intent(Intent.ACTION_MAIN));
        assertEquals(18, bridge.version());
        assertEquals("release", bridge.buildType());
        assertEquals("prod", bridge.flavor());
        assertFalse(bridge.isTv());
        // The mode is switched after start and isTv follows it, so the bridge does not keep the
        // value it had at launch.
        shadowOf(AppPreferences.uiModeManager).setCurrentModeType(4);
        assertTrue(bridge.isTv());
        assertTrue(bridge.isTouch());
        assertEquals(server.address(), bridge.getChosenDomain());
        assertEquals(server.address() + "/main", bridge.getInterfaceUrl());
        // With no pending result the bridge gives an empty string, not null.
        assertEquals("", bridge.getResultData());
        assertNotNull(AppPreferences.deviceInfo);
    }
}

/*
 * Robolectric tests of the bridge's HTTP proxy and of updating the app, both run against the test
 * server. parseUrl answers asynchronously: it returns at once, and the answer later appears as the
 * bridge's result data. resultOf first checks that a call clears the old result, then polls for
 * the new one. Update tests point update_server at the server before start, which sets off the
 * check. Then come the offer dialog, a progress dialog, and either an installer intent or a
 * failure toast, each awaited since they arrive asynchronously.
 */
package ru.calrenix.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPreferences;
import ru.calrenix.web.ShellTest;

public class UpdateAndProxyTest extends ShellTest {
    /**
     * Seeds "stale" so a request that left the previous result in place can't pass as an answer.
     * Because it waits for a non-empty result, an empty-string answer can't be told apart from no
     * answer yet.
     */
    String resultOf(Runnable request) throws Exception {
        bridge.resultData = "stale";
        request.run();
        assertFalse("a new request clears the last result", "stale".equals(bridge.getResultData()));
        await(() -> !bridge.getResultData().isEmpty());
        return bridge.getResultData();
    }

    @Test
    public void proxyGetsAndPostsRelativeToThePortal() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // Headers are passed as a JSON object of names to values. The echo shows X-Test reached
        // the server.
        String get = resultOf(() -> bridge.parseUrl("GET", "echo", "{\"X-Test\":\"1\"}", null, false));
        assertEquals("{\"method\":\"GET\",\"x-test\":\"1\",\"body\":\"\"}", get);
        // A non-ASCII body (б) reaches the server intact.
        String post = resultOf(() -> bridge.parseUrl("POST", "echo", "{}", "a=б", false));
        assertEquals("POST", new JSONObject(post).getString("method"));
        assertEquals("a=б", server.lastBody);
        // The body string "undefined" is sent as an empty body.
        resultOf(() -> bridge.parseUrl("POST", "echo", "{}", "undefined", false));
        assertEquals("", server.lastBody);
        // With the last argument true, the answer comes back Base64-encoded. Decoding it gives the
        // page served at main.
        String base64 = resultOf(() -> bridge.parseUrl("GET", "main", "{}", null, true));
        assertEquals(server.data.getString("main"), new String(Base64.decode(base64, 0), StandardCharsets.UTF_8));
    }

    @Test
    public void proxyDecodesInThePagesCharsetAndReportsErrors() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // é goes out as the two UTF-8 bytes C3 A9. Read as ISO-8859-1, those bytes are the two
        // characters Ã and ©, which shows charset() sets how the proxy decodes answers.
        server.data.put("cp", "é");
        bridge.charset("ISO-8859-1");
        assertEquals("Ã©", resultOf(() -> bridge.parseUrl("GET", "cp", "{}", null, false)));
        // A 404 from the server gives the string "error".
        assertEquals("error", resultOf(() -> bridge.parseUrl("GET", "missing", "{}", null, false)));
        // Headers that aren't JSON fail before any request is made: "error" is already there right
        // after the call, without waiting.
        bridge.parseUrl("GET", "main", "not json", null, false);
        assertEquals("error", bridge.getResultData());
    }

    @Test
    public void menuCheckSaysNoUpdatesWhenNoneIsNewer() throws Exception {
        AppPreferences.AppPrefs.edit().putString("update_server", server.address()).commit();
        // With versionCode 18 in the served update info, the check ends in the "no updates" toast
        // and shows no dialog.
        server.data.getJSONObject("android_update.json").put("versionCode", 18);
        start(new Intent(Intent.ACTION_MAIN));
        MainActivity.checkForUpdates(activity, false);
        await(() -> "Обновлений нет".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        AppPreferences.AppPrefs.edit().putString("update_server", server.address()).commit();
        start(new Intent(Intent.ACTION_MAIN));
        // start alone runs the update check against update_server, so the test just waits for the
        // offer.
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Позже", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Accepting closes the offer and opens a progress dialog, which closes when the download
        // ends.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Загрузка обновления", text(progress, androidx.appcompat.R.id.alertTitle));
        await(() -> !progress.isShowing());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is written to update.apk in the cache dir and handed over through the app's file
        // provider, so the installer gets a content URI rather than a file path.
        assertEquals("content://ru.calrenix.web.fileprovider/cache/update.apk", install.getDataString());
        assertEquals("APK-BYTES-FOR-TESTS", new String(java.nio.file.Files.readAllBytes(
                new File(activity.getCacheDir(), "update.apk").toPath()), StandardCharsets.UTF_8));
        // Success shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadClosesTheDialogAndSaysSo() throws Exception {
        failsToDownload(server.address() + "/missing");
    }

    @Test
    public void updateAddressThatIsNoUrlFailsLikeAnyDownload() throws Exception {
        // A relative address containing a space can't be fetched and must end just as a 404 does.
        failsToDownload("download/app 25.apk");
    }

    void failsToDownload(String url) throws Exception {
        AppPreferences.AppPrefs.edit().putString("update_server", server.address()).commit();
        // The url in the served update info is replaced before start, so the offer downloads from
        // it.
        server.data.getJSONObject("android_update.json").put("url", url);
        start(new Intent(Intent.ACTION_MAIN));
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        await(() -> "Не удалось скачать обновление".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pageStartsAnUpdateWithoutTheDialog() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // The page can start a download itself: no offer and no dialog, only the installer intent
        // at the end.
        bridge.startUpdateFrom(server.address() + "/app-19.apk");
        // peek leaves the intent in place for the next line to take.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

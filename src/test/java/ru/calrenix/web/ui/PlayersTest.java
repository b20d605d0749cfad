/*
 * Robolectric tests of how the shell hands videos to players and voice search back to the page.
 * Each test starts the activity, calls the bridge as the page would (play, getPlayersList,
 * resetExternalPlayer, voiceStart), idles the main looper so work posted to the main thread runs,
 * and then reads what happened: the activity started for a result, the dialog or toast shown, or
 * the script evaluated in the web view. LIST is a three-item playlist shared by the tests.
 * installVideoApp must run before play or getPlayersList for the fake apps to be listed. The
 * saved-player preference carries a choice from one play call to the next within a test.
 */
package ru.calrenix.web.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPreferences;
import ru.calrenix.web.ShellTest;

public class PlayersTest extends ShellTest {
    static final String LIST = "{'url':'http://s/1.mp4','title':'Ep','position':5,'ident':'show','headers':{'X':'1'},"
            + "'playlist':[{'title':'A','stream_url':'http://s/1.mp4','index':0,'ident':'a'},"
            + "{'title':'B','stream_url':'http://s/2.mp4','index':1,'ident':'b'},"
            + "{'title':'C','stream_url':'http://s/3.mp4','index':2,'ident':'c'}]";

    void installVideoApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Player";
        info.nonLocalizedLabel = label;
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost/stream/file.mp4"), "video/*");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, info);
    }

    /**
     * The bridge must accept the request. Idling the looper runs whatever it posted. The result is
     * null when nothing was started, for example when a picker dialog or a toast came up instead.
     */
    ShadowActivity.IntentForResult play(String param, int index) {
        assertTrue(bridge.play(param, index));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void resultGoesBackToThePageWithTheWatchedItems() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // With a 'player' key the launch goes straight to that package, with no picker.
        ShadowActivity.IntentForResult launch = play(LIST + ",'player':'org.example.player'}", 0);
        assertEquals("org.example.player", launch.intent.getPackage());
        Intent result = new Intent().setData(Uri.parse("http://s/2.mp4")).putExtra("duration", 1000).putExtra("position", 970);
        JSONObject answer = timeResponse(launch.intent, Activity.RESULT_OK, result);
        assertEquals(1000, answer.getInt("time"));
        assertEquals(970, answer.getInt("current"));
        assertEquals("b", answer.getString("ident"));
        // b at 970 of 1000 counts as watched, while 500 of 1000 in progressRules does not. a, the
        // item the launch started from, is listed before it.
        assertEquals("[{\"ident\":\"a\"},{\"ident\":\"b\"}]", answer.getJSONArray("watched").toString());
    }

    @Test
    public void progressRules() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        app.main.ExternalPlayerLauncher launcher = activity.playerManager;
        // Loads the playlist with item 1 current and launches nothing, so resolveProgress can be
        // fed results directly.
        launcher.loadPlaylist(new JSONObject(LIST + "}"), 1);
        // Long extras named extra_duration and extra_position are read as well as the int duration
        // and position extras used elsewhere. At 500 of 1000, b stays unwatched.
        app.main.PlaybackResult unfinished = launcher.resolveProgress(new Intent().putExtra("extra_duration", 1000L).putExtra("extra_position", 500L));
        assertEquals("b", unfinished.ident);
        assertTrue(unfinished.watched.isEmpty());
        // A null result gives -1 for both duration and position.
        app.main.PlaybackResult none = launcher.resolveProgress(null);
        assertEquals(-1, none.duration);
        assertEquals(-1, none.position);
        // A JSON with no playlist resolves to its own top-level ident, even when position equals
        // duration.
        launcher.loadPlaylist(new JSONObject("{'url':'u','ident':'solo'}"), 0);
        assertEquals("solo", launcher.resolveProgress(new Intent().putExtra("duration", 10).putExtra("position", 10)).ident);
    }

    @Test
    public void pickerListsVideoAppsRemembersTheChoiceAndLaunches() {
        start(new Intent(Intent.ACTION_MAIN));
        installVideoApp("org.example.one", "One");
        installVideoApp("org.example.two", "Two");
        // There is no 'player' key and no saved choice yet, so play shows the picker instead of
        // launching.
        play(LIST + "}", 0);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView grid = picker.findViewById(ru.calrenix.web.R.id.apps_list);
        // The grid shows three apps per row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The app's own player is one of the video apps, after those installed here.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Выбор будет сохранён. Сбросить можно в настройках.", text(picker, ru.calrenix.web.R.id.apps_remember));
        // A RecyclerView binds view holders only after it has been measured and laid out. Without
        // these two calls, findViewHolderForAdapterPosition would have nothing to return.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // Position 1 is org.example.two, the second app installed.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(picker.isShowing());
        assertEquals("org.example.two", AppPreferences.AppPrefs.getString("saved_external_player", null));
        assertEquals("Плеер «Two» сохранён", ShadowToast.getTextOfLatestToast());
        // The one click both saves the choice and launches the chosen package.
        assertEquals("org.example.two", shadowOf(activity).getNextStartedActivityForResult().intent.getPackage());
        // The saved player is used from now on, unless the page forces the picker.
        assertEquals("org.example.two", play(LIST + "}", 0).intent.getPackage());
        // force_picker brings the picker back despite the saved choice, so nothing is launched.
        // The note under the grid then says this choice won't be saved.
        assertNull(play(LIST + ",'force_picker':true}", 0));
        assertEquals("Данный плеер не будет сохранён.", text((AlertDialog) ShadowDialog.getLatestDialog(), ru.calrenix.web.R.id.apps_remember));
    }

    @Test
    public void noVideoAppSaysSo() {
        start(new Intent(Intent.ACTION_MAIN));
        // No app was installed in this test, so disabling the app's own PlayerActivity leaves no
        // video app at all. play then launches nothing and only shows a toast.
        activity.getPackageManager().setComponentEnabledSetting(new android.content.ComponentName(activity,
                com.calrenix.player.ui.PlayerActivity.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        assertNull(play(LIST + "}", 0));
        assertEquals("Не найдено подходящих плееров", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void intentsPerPlayer() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        app.main.ExternalPlayerLauncher launcher = activity.playerManager;
        JSONObject list = new JSONObject(LIST + "}");
        // This package gets the list from the chosen item to the end: index 1 gives B and C, not
        // A. startfrom carries the top-level position, 5.
        Intent gtv = launcher.buildPlayerIntent(list, 1, "net.gtvbox.videoplayer");
        assertEquals("application/vnd.gtvbox.filelist", gtv.getType());
        assertEquals(Arrays.asList("http://s/2.mp4", "http://s/3.mp4"), gtv.getStringArrayListExtra("asusfilelist"));
        assertEquals(Arrays.asList("B", "C"), gtv.getStringArrayListExtra("asusnamelist"));
        assertEquals(5, gtv.getIntExtra("startfrom", 0));
        // This package's intent names its ActivityScreen and carries all three items, not only
        // those from the index on. return_result is set so a result comes back.
        Intent mx = launcher.buildPlayerIntent(list, 1, "com.mxtech.videoplayer.ad");
        assertEquals("com.mxtech.videoplayer.ad.ActivityScreen", mx.getComponent().getClassName());
        assertEquals(3, mx.getParcelableArrayExtra("video_list").length);
        assertArrayEquals(new String[]{"A", "B", "C"}, mx.getStringArrayExtra("video_list.name"));
        assertTrue(mx.getBooleanExtra("return_result", false));
        // This package gets a playlist through a content URI with read permission granted. For
        // index 2 it holds only C, and position is sent as a long.
        Intent vlc = launcher.buildPlayerIntent(list, 2, "org.videolan.vlc");
        assertEquals("application/x-mpegurl", vlc.getType());
        assertEquals(5L, vlc.getLongExtra("position", 0));
        assertTrue((vlc.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the URI through the content resolver shows the M3U text. It uses CRLF line ends,
        // and each entry's duration is -1, the format's value for unknown.
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(vlc.getData())) {
            assertEquals("#EXTM3U\r\n#EXTINF:-1,C\r\nhttp://s/3.mp4\r\n", new String(in.readAllBytes(), "UTF-8"));
        }
        // This package gets position as an int, where org.videolan.vlc gets a long.
        Intent brouken = launcher.buildPlayerIntent(list, 0, "com.brouken.player");
        assertEquals(5, brouken.getIntExtra("position", 0));
        Intent plain = launcher.buildPlayerIntent(list, 0, "default");
        assertNull(plain.getPackage());
        assertEquals("video/*", plain.getType());
        assertEquals(Intent.ACTION_CHOOSER, launcher.buildPlayerIntent(list, 0, "choice").getAction());
    }

    @Test
    public void playersListAndReset() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        installVideoApp("org.example.one", "One");
        // With one app installed there are five entries: the installed app (e is its package, f
        // its label), then the app's own package, then native, default and choice.
        JSONArray players = new JSONArray(bridge.getPlayersList());
        assertEquals(5, players.length());
        assertEquals("org.example.one", players.getJSONObject(0).getString("e"));
        assertEquals("One", players.getJSONObject(0).getString("f"));
        assertEquals("ru.calrenix.web", players.getJSONObject(1).getString("e"));
        assertEquals(Arrays.asList("native", "default", "choice"), Arrays.asList(players.getJSONObject(2).getString("e"),
                players.getJSONObject(3).getString("e"), players.getJSONObject(4).getString("e")));
        AppPreferences.AppPrefs.edit().putString("saved_external_player", "org.example.one").commit();
        // The reset is posted to the main thread, hence the idle. It leaves an empty string rather
        // than removing the key, which the null default in the check would otherwise reveal.
        bridge.resetExternalPlayer();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppPreferences.AppPrefs.getString("saved_external_player", null));
        assertEquals("Плеер по умолчанию сброшен", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceSearchSendsTheLastPhrase() {
        start(new Intent(Intent.ACTION_MAIN));
        // With RECORD_AUDIO already granted, voiceStart goes straight to the recognizer without
        // asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        bridge.voiceStart();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult speech = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("one", "two")));
        // Of the recognized phrases "one" and "two", the page receives the last, "two".
        shadowOf(activity).receiveResult(speech.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.voiceResult(\"two\")", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void voiceSearchWithoutPermissionOrRecognizerSendsNothing() {
        start(new Intent(Intent.ACTION_MAIN));
        // Without the permission, voiceStart asks for it first.
        bridge.voiceStart();
        // Drains anything started so far, so the later assertNull looks only at what follows the
        // denial.
        shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Denying the permission answers the page with an empty phrase and starts no recognizer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.voiceResult(\"\")", shadowOf(webView).getLastEvaluatedJavascript());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With checkActivities(true), Robolectric fails a start that no activity resolves. With no
        // recognizer installed, the app falls back to its unsupported toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        bridge.voiceStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your Device Doesn't Support Speech Input", ShadowToast.getTextOfLatestToast());
    }
}

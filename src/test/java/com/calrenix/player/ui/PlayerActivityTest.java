package com.calrenix.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import model.VideoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import input.InputHandler;
import input.PlayerControls;

import stubs.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private static final String PERMISSION = "android.permission.READ_MEDIA_VIDEO";

    private final Application app = ApplicationProvider.getApplicationContext();
    private PortalServer server;
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new PortalServer();
        server.media = wav(20);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
    }

    /** A silent 8 kHz 8-bit mono WAV of the given seconds. */
    private static byte[] wav(int seconds) throws Exception {
        int n = 8000 * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes());
        le(out, 36 + n, 4);
        out.write("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.write("data".getBytes());
        le(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    private Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri), app, PlayerActivity.class);
    }

    private String http(String path) {
        return server.address() + "/" + path;
    }

    /** Starts the screen as the system would; a player built at once is paused (see awaitReady). */
    private void start(Intent intent) {
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).create();
        activity = controller.get();
        if (player() != null) {
            player().pause();
        }
        controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
        idle(100);
    }

    /** Runs the main looper on Robolectric's clock in small steps; ExoPlayer's threads run between them. */
    private void idle(long ms) {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private ExoPlayer player() {
        return activity.getPlayerViewModel().playerManager.player;
    }

    /** Waits, paused, for the player to be ready: under Robolectric audio plays faster than the clock. */
    private void awaitReady() {
        player().pause();
        for (int i = 0; i < 300 && (player() == null || player().getPlaybackState() != Player.STATE_READY); i++) {
            idle(40);
        }
        assertEquals(Player.STATE_READY, player().getPlaybackState());
        idle(600);
    }

    private List<VideoItem> playlist() {
        return activity.getPlayerViewModel().playlist.getValue();
    }

    /** Presses a key; Robolectric's getCurrentFocus answers what the test sets, so it is given the real focus. */
    private boolean key(int keyCode) {
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void localFilePlaysOnceReadPermissionIsGranted() throws Exception {
        File file = new File(app.getCacheDir(), "clip.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav(20));
        }
        Intent intent = view(Uri.fromFile(file).toString()).putExtra("position", 3000);
        start(intent);
        // Nothing loads until the permission is answered.
        assertNull(player());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PERMISSION, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(PERMISSION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        awaitReady();
        assertEquals("clip.wav", playlist().get(0).title);
        assertEquals(Uri.fromFile(file), player().getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player().getCurrentPosition() >= 3000);
        assertEquals(20000, (long) activity.getPlayerViewModel().duration.getValue());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void titleComesFromExtrasElseLastSegmentElseVideo() {
        start(view(http("a/movie.wav")).putExtra("title", "Фильм").putExtra("thumbnail", "http://x/t.png")
                .putExtra("subs", new Parcelable[] {Uri.parse("http://x/one.srt")}).putExtra("subs.name", new String[] {"RU"}));
        ExoPlayer first = player();
        assertEquals("Фильм", playlist().get(0).title);
        MediaItem item = first.getCurrentMediaItem();
        assertEquals("Фильм", item.mediaMetadata.title);
        assertEquals(Uri.parse("http://x/t.png"), item.mediaMetadata.artworkUri);
        assertEquals("RU", item.localConfiguration.subtitleConfigurations.get(0).label);
        assertEquals("application/x-subrip", item.localConfiguration.subtitleConfigurations.get(0).mimeType);
        controller.newIntent(view(http("b/other.wav")));
        assertEquals("other.wav", playlist().get(0).title);
        controller.newIntent(view(server.address()));
        assertEquals("Video", playlist().get(0).title);
        // A content URI, read permission held: it loads at once, named by its provider.
        shadowOf(app).grantPermissions(PERMISSION);
        Robolectric.setupContentProvider(Names.class, "names.test");
        controller.newIntent(view("content://names.test/v/42"));
        assertEquals("Фильм.mkv", playlist().get(0).title);
        // A new intent keeps the same player.
        assertSame(first, player());
    }

    /** A provider that names every URI. */
    public static final class Names extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
            cursor.addRow(new Object[] {"Фильм.mkv"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listSkipsNonUrisStartsAtDataAndSendsHeaders() {
        Bundle subs = new Bundle();
        subs.putParcelableArray("uris", new Parcelable[] {Uri.parse("http://x/b.vtt")});
        ArrayList<Bundle> perItem = new ArrayList<>();
        perItem.add(new Bundle());
        perItem.add(new Bundle());
        perItem.add(subs);
        Intent intent = view(http("c.wav"))
                .putExtra("video_list", new Parcelable[] {Uri.parse(http("a.wav")), new Bundle(), Uri.parse(http("c.wav"))})
                .putExtra("video_list.name", new String[] {"", "skipped", null})
                .putExtra("video_list.filename", new String[] {"first.wav", "x", "third.wav"})
                .putExtra("video_list.subtitles", perItem)
                .putExtra("headers", new String[] {"X-Test", "yes"})
                .putExtra("position", 2000);
        start(intent);
        awaitReady();
        assertEquals(2, playlist().size());
        assertEquals("first.wav", playlist().get(0).title);
        assertEquals("third.wav", playlist().get(1).title);
        assertEquals(1, player().getCurrentMediaItemIndex());
        assertTrue(player().getCurrentPosition() >= 2000);
        assertEquals("text/vtt", player().getCurrentMediaItem().localConfiguration.subtitleConfigurations.get(0).mimeType);
        assertEquals("yes", server.lastHeaders.getFirst("X-Test"));
        // Previous and next act at any time, with the controls shown or not.
        assertTrue(key(KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        idle(100);
        assertEquals(0, player().getCurrentMediaItemIndex());
        assertTrue(key(KeyEvent.KEYCODE_MEDIA_NEXT));
        idle(100);
        assertEquals(1, player().getCurrentMediaItemIndex());
    }

    @Test
    public void remoteKeysToggleNavigateAndSeekInGrowingSteps() {
        start(view(http("clip.wav")));
        awaitReady();
        InputHandler input = activity.playerFragment.inputHandler;
        PlayerControls controls = input.controls;
        View seekBar = controls.seekBar;
        assertTrue(key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertTrue(player().getPlayWhenReady());
        assertTrue(key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(player().getPlayWhenReady());
        player().seekTo(0);
        idle(5100);
        assertEquals(View.GONE, controls.controlsRoot.getVisibility());
        // Hidden controls: centre toggles playback and shows them; left only shows them.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(player().getPlayWhenReady());
        assertEquals(View.VISIBLE, controls.controlsRoot.getVisibility());
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        player().seekTo(300);
        controls.hideControls();
        assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(View.VISIBLE, controls.controlsRoot.getVisibility());
        assertTrue(seekBar.isFocused());
        assertEquals(-1L, input.pendingSeekPosition);
        // A key while they show restarts their hide timer.
        idle(4000);
        key(KeyEvent.KEYCODE_DPAD_UP);
        idle(2000);
        assertEquals(View.VISIBLE, controls.controlsRoot.getVisibility());
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
        // Up and down move between the seek bar and the control row.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(controls.playPauseButton.isFocused());
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(seekBar.isFocused());
        // Left stops at 0; quick repeats of right grow the step: 5 x 500, 10 x 500 (x2), then 1000 (x4).
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0L, input.pendingSeekPosition);
        idle(600);
        for (int i = 0; i < 16; i++) {
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(8500L, input.pendingSeekPosition);
        assertEquals(View.VISIBLE, controls.seekPreview.getVisibility());
        assertEquals(0L, player().getCurrentPosition());
        idle(600);
        assertEquals(8500L, player().getCurrentPosition());
        assertEquals(-1L, input.pendingSeekPosition);
        // Right stops at the duration.
        for (int i = 0; i < 40; i++) {
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(20000L, input.pendingSeekPosition);
        // The row: speed steps up; settings opens the settings screen.
        controls.speedButton.performClick();
        assertEquals(1.25f, player().getPlaybackParameters().speed, 0f);
        activity.findViewById(2131427483).performClick();
        assertEquals("com.calrenix.player.ui.GlobalSettingsActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void controlsOpenWithPlayPauseFocused() {
        start(view(http("clip.wav")));
        assertTrue(activity.playerFragment.playerControls.playPauseButton.isFocused());
    }

    @Test
    public void finishReturnsResultByUserOrCompletion() {
        start(view(http("clip.wav")).putExtra("return_result", true));
        awaitReady();
        player().pause();
        player().seekTo(4000);
        idle(200);
        activity.finish();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("com.calrenix.player.intent.result.VIEW", result.getAction());
        assertEquals(Uri.parse(http("clip.wav")), result.getData());
        assertEquals(4000L, result.getLongExtra("position", -1));
        assertEquals(20000L, result.getLongExtra("duration", -1));
        assertEquals("user", result.getStringExtra("end_by"));

        controller.newIntent(view(http("clip.wav")).putExtra("return_result", true));
        awaitReady();
        player().play();
        for (int i = 0; i < 100 && !activity.playbackCompleted; i++) {
            idle(100);
        }
        assertTrue(activity.playbackCompleted);
        result = shadowOf(activity).getResultIntent();
        assertEquals(20000L, result.getLongExtra("position", -1));
        assertEquals("completion", result.getStringExtra("end_by"));
    }

    @Test
    public void pictureInPictureOnLeavingWhereAllowedHidesControls() {
        start(view(http("clip.wav")));
        controller.userLeaving();
        assertFalse(activity.isInPictureInPictureMode());
        shadowOf(app.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        assertTrue(activity.canEnterPictureInPicture());
        controller.userLeaving();
        assertTrue(activity.isInPictureInPictureMode());
        PlayerControls controls = activity.playerFragment.playerControls;
        assertEquals(View.VISIBLE, controls.controlsRoot.getVisibility());
        activity.onPictureInPictureModeChanged(true, new Configuration());
        assertEquals(View.GONE, controls.controlsRoot.getVisibility());
        shadowOf((android.app.UiModeManager) app.getSystemService("uimode")).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertFalse(activity.canEnterPictureInPicture());
    }
}

/*
 * Runs PlayerActivity under Robolectric against a local HTTP server whose served bytes are WAV
 * audio built by wav(). Each test starts the activity through the same lifecycle as the system,
 * waits for ExoPlayer to reach READY, and then checks what the intent extras, key presses,
 * preferences and lifecycle changes did to the playlist, the player and the views. Because
 * ExoPlayer works on its own threads while the main looper runs on Robolectric's clock, idle()
 * advances that clock in small steps with short real sleeps between them. The player is paused as
 * soon as it exists, so positions stay where the test puts them. Static helpers such as wav() and
 * the Names provider stay usable by other tests.
 */
package com.calrenix.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaFormat;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import audio.DownmixLevels;

import com.calrenix.player.R;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.ChannelMixingMatrix;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.MimeTypes;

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
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;

import input.InputHandler;
import input.PlayerControls;

import playback.PlayerManager;

import stubs.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * The read permission the activity must ask for before it loads a file URI; the test both
     * checks the request for it and grants it.
     */
    private static final String PERMISSION = "android.permission.READ_MEDIA_VIDEO";

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Created fresh before each test and closed after it; tests set media to the bytes every
     * request receives, and read lastHeaders for the headers of the last request.
     */
    private PortalServer server;
    /**
     * Stays null in a test that never calls start, which is why tearDown checks it.
     */
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new PortalServer();
        // The default media is 20 s of silent mono, so tests that only load clip.wav expect a
        // duration of 20000 ms.
        server.media = wav(20);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Moves the activity through pause, stop and destroy so its player is released before
            // the server closes.
            controller.pause().stop().destroy();
        }
        server.close();
    }

    /** An 8 kHz 16-bit WAV of the given seconds, each frame holding the given samples (silent mono by default). */
    public static byte[] wav(int seconds, int... samples) throws Exception {
        if (samples.length == 0) {
            samples = new int[] {0};
        }
        // Data size in bytes: 8000 frames a second, one 2-byte sample per channel. For wav(20)
        // that is 8000 * 20 * 1 * 2 = 320000; for six channels over 1 s it is 96000.
        int n = 8000 * seconds * samples.length * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes());
        // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
        // plus the data.
        le(out, 36 + n, 4);
        out.write("WAVEfmt ".getBytes());
        le(out, 16, 4);
        // Format 1 is PCM, followed by the channel count, sample rate, byte rate (8000 * channels
        // * 2), block align (channels * 2) and 16 bits per sample.
        le(out, 1, 2);
        le(out, samples.length, 2);
        le(out, 8000, 4);
        le(out, 8000 * samples.length * 2, 4);
        le(out, samples.length * 2, 2);
        le(out, 16, 2);
        out.write("data".getBytes());
        le(out, n, 4);
        // Writes n / 2 samples, cycling through the given values, so every frame repeats the same
        // sample for each channel in order.
        for (int i = 0; i < n / 2; i++) {
            le(out, samples[i % samples.length], 2);
        }
        return out.toByteArray();
    }

    /**
     * Writes the low bytes of value, least significant first; ByteArrayOutputStream.write keeps
     * only the low 8 bits, so 8000 (0x1F40) over 4 bytes becomes 40 1F 00 00.
     */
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
        // A player built during create has not yet run on the looper, so pausing it here keeps
        // playback from moving the position before the test looks at it.
        if (player() != null) {
            player().pause();
        }
        // postCreate, visible and window focus are needed for focus to land on a view, which the
        // key and focus tests rely on.
        controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
        idle(100);
    }

    /** Runs the main looper on Robolectric's clock in small steps; ExoPlayer's threads run between them. */
    private void idle(long ms) {
        // Steps are always 20 ms, so a request that is not a multiple of 20 is rounded up:
        // idle(5100) runs 255 steps, and idle(0) runs none.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The real sleep gives ExoPlayer's playback thread time to handle the messages the
                // looper step posted.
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
        // At most 300 rounds of idle(40), about 12 s of clock, before the assertion below reports
        // that READY was never reached.
        for (int i = 0; i < 300 && (player() == null || player().getPlaybackState() != Player.STATE_READY); i++) {
            idle(40);
        }
        assertEquals(Player.STATE_READY, player().getPlaybackState());
        // The extra 600 ms lets work queued behind READY, such as restoring the start position and
        // reading the duration, finish before the test checks it.
        idle(600);
    }

    private List<VideoItem> playlist() {
        return activity.getPlayerViewModel().playlist.getValue();
    }

    /** Presses a key; Robolectric's getCurrentFocus answers what the test sets, so it is given the real focus. */
    private boolean key(int keyCode) {
        // Without this, dispatchKeyEvent would see no focused view, and key handling that depends
        // on focus would behave as if nothing were focused.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void localFilePlaysOnceReadPermissionIsGranted() throws Exception {
        File file = new File(app.getCacheDir(), "clip.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav(20));
        }
        // The position extra is in milliseconds, so playback is expected to resume at 3 s or
        // later.
        Intent intent = view(Uri.fromFile(file).toString()).putExtra("position", 3000);
        start(intent);
        // Nothing loads until the permission is answered.
        assertNull(player());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PERMISSION, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(PERMISSION);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, so the activity goes on to
        // load the file.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        awaitReady();
        assertEquals("clip.wav", playlist().get(0).title);
        assertEquals(Uri.fromFile(file), player().getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player().getCurrentPosition() >= 3000);
        // 20 s of WAV at 8000 frames a second reports a duration of 20000 ms.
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
        // A URI with no path segment has no last segment, so the title falls back to the fixed
        // name.
        controller.newIntent(view(server.address()));
        assertEquals("Video", playlist().get(0).title);
        // A content URI, read permission held: it loads at once, named by its provider.
        shadowOf(app).grantPermissions(PERMISSION);
        // Registering under names.test makes the content URI below resolve to this provider, whose
        // display name becomes the title.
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
            // Answers every query with one row under _display_name, the column Android uses for a
            // document's display name, whatever URI or projection is asked for.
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
        // The list has a Bundle at index 1, which is not a Uri; the name, filename and subtitle
        // arrays are indexed by the original positions, so index 2 belongs to c.wav.
        Intent intent = view(http("c.wav"))
                .putExtra("video_list", new Parcelable[] {Uri.parse(http("a.wav")), new Bundle(), Uri.parse(http("c.wav"))})
                .putExtra("video_list.name", new String[] {"", "skipped", null})
                .putExtra("video_list.filename", new String[] {"first.wav", "x", "third.wav"})
                .putExtra("video_list.subtitles", perItem)
                .putExtra("headers", new String[] {"X-Test", "yes"})
                .putExtra("position", 2000);
        start(intent);
        awaitReady();
        // The Bundle entry is dropped, leaving two items. An empty or null name falls back to the
        // filename, which gives first.wav and third.wav.
        assertEquals(2, playlist().size());
        assertEquals("first.wav", playlist().get(0).title);
        assertEquals("third.wav", playlist().get(1).title);
        // Playback starts at index 1 because the intent's data, c.wav, matches the second item
        // that is kept.
        assertEquals(1, player().getCurrentMediaItemIndex());
        assertTrue(player().getCurrentPosition() >= 2000);
        // The subtitle bundle at list index 2 is attached to c.wav; its .vtt URI gives the WebVTT
        // MIME type.
        assertEquals("text/vtt", player().getCurrentMediaItem().localConfiguration.subtitleConfigurations.get(0).mimeType);
        // The headers extra holds name and value pairs in sequence, and the server sees them on
        // its requests.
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
        // Starts from 0 and waits more than 5 s with no key, so the controls hide on their own
        // before the hidden-state keys are tried.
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
        // -1 means no seek is pending, so a left press that only reveals the controls does not
        // move the position.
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
        // 600 ms with no key commits the pending seek, so the right presses below start again from
        // the smallest step.
        idle(600);
        for (int i = 0; i < 16; i++) {
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // The 16 quick presses add up to 8500 ms. The seek is only pending: the preview shows and
        // the player has not moved.
        assertEquals(8500L, input.pendingSeekPosition);
        assertEquals(View.VISIBLE, controls.seekPreview.getVisibility());
        assertEquals(0L, player().getCurrentPosition());
        idle(600);
        // After 600 ms with no key, the pending position is applied to the player and cleared back
        // to -1.
        assertEquals(8500L, player().getCurrentPosition());
        assertEquals(-1L, input.pendingSeekPosition);
        // Right stops at the duration.
        for (int i = 0; i < 40; i++) {
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // 40 more presses would pass the end, so the pending position stops at the 20000 ms
        // duration.
        assertEquals(20000L, input.pendingSeekPosition);
        // The row: speed steps up; settings opens the settings screen.
        controls.speedButton.performClick();
        // One click steps the speed up from the default 1.0 to 1.25.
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
        // Plays the 20 s clip to its end, waiting at most 100 rounds of idle(100).
        for (int i = 0; i < 100 && !activity.playbackCompleted; i++) {
            idle(100);
        }
        assertTrue(activity.playbackCompleted);
        result = shadowOf(activity).getResultIntent();
        // At completion the reported position is the full duration, and end_by becomes completion
        // rather than user.
        assertEquals(20000L, result.getLongExtra("position", -1));
        assertEquals("completion", result.getStringExtra("end_by"));
    }

    @Test
    public void pictureInPictureOnLeavingWhereAllowedHidesControls() {
        start(view(http("clip.wav")));
        // Without the picture_in_picture system feature, leaving does not enter PiP.
        controller.userLeaving();
        assertFalse(activity.isInPictureInPictureMode());
        shadowOf(app.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        assertTrue(activity.canEnterPictureInPicture());
        controller.userLeaving();
        assertTrue(activity.isInPictureInPictureMode());
        PlayerControls controls = activity.playerFragment.playerControls;
        assertEquals(View.VISIBLE, controls.controlsRoot.getVisibility());
        // Robolectric does not call this by itself on entering PiP; only the callback hides the
        // controls, which stay visible until then.
        activity.onPictureInPictureModeChanged(true, new Configuration());
        assertEquals(View.GONE, controls.controlsRoot.getVisibility());
        // A TV UI mode rules out PiP even though the feature is present.
        shadowOf((android.app.UiModeManager) app.getSystemService("uimode")).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertFalse(activity.canEnterPictureInPicture());
    }

    private SharedPreferences prefs() {
        // The default shared preferences file name with mode 0 (MODE_PRIVATE), which is where the
        // settings screen and the player read and write.
        return app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
    }

    @Test
    public void settingsChangedOnTheScreenReachTheRunningPlayer() {
        start(view(http("clip.wav")));
        awaitReady();
        player().seekTo(3000);
        View clock = activity.findViewById(R.id.player_clock);
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertFalse(player().getSkipSilenceEnabled());
        activity.findViewById(R.id.btn_settings).performClick();
        GlobalSettingsActivity settings = Robolectric.buildActivity(GlobalSettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Stops the player screen while settings is on top, as the system does, so the changes
        // below must reach it through restart and resume.
        controller.pause().stop();
        assertTrue(settings.showClockSwitch.isChecked());
        settings.itemSkipSilence.performClick();
        settings.itemAudioLang.performClick();
        idle(20);
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.rvList);
        // Picks the row for ru in the language dialog by its position in the screen's list of
        // codes.
        languages.findViewHolderForAdapterPosition(settings.languageCodes.indexOf("ru")).itemView.performClick();
        settings.itemShowClock.performClick();
        settings.finish();
        ExoPlayer running = player();
        // Coming back keeps the same ExoPlayer and applies the new skip silence, audio language
        // and clock settings to it.
        controller.restart().start().resume();
        assertSame(running, player());
        assertTrue(player().getSkipSilenceEnabled());
        assertEquals(List.of("ru"), player().getTrackSelectionParameters().preferredAudioLanguages);
        assertEquals(View.GONE, clock.getVisibility());
        // Decoders are chosen when the player is built: a new one takes over where the old one was.
        prefs().edit().putString("decoder_mode", "sw").commit();
        // A changed decoder mode makes resume build a new player, which must keep the 3000 ms
        // position and the other settings.
        controller.pause().resume();
        assertNotSame(running, player());
        assertEquals(3000, player().getCurrentPosition());
        assertTrue(player().getSkipSilenceEnabled());
    }

    @Test
    public void languageKeysBoostDecibelsTunnelingAndPauseDim() {
        // These preferences are written before start, so the first player is built with them.
        prefs().edit().putString("boost", "9dB").putBoolean("tunneling_enabled", true).putString("pause_dim", "50%").commit();
        start(view(http("clip.wav")));
        DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) player().getTrackSelectionParameters();
        // Nothing stored: the device's language for audio, none for subtitles.
        assertEquals(List.of("en"), parameters.preferredAudioLanguages);
        assertEquals(List.of(), parameters.preferredTextLanguages);
        assertTrue(parameters.tunnelingEnabled);
        LoudnessEnhancer boost = activity.getPlayerViewModel().playerManager.loudnessEnhancer;
        // LoudnessEnhancer's target gain is in millibels, so 9 dB is expected as 900.
        assertEquals(900, boost.getTargetGain(), 0);
        assertTrue(boost.getEnabled());
        View overlay = activity.playerFragment.playerView.getOverlayFrameLayout();
        // 50% dim over the full alpha of 255 is 127.5, and the test expects 127 while paused;
        // playing clears the dim to 0.
        assertEquals(127, ((ColorDrawable) overlay.getBackground()).getAlpha());
        player().play();
        assertEquals(0, ((ColorDrawable) overlay.getBackground()).getAlpha());
        prefs().edit().putString("boost", "0dB").putString("audio_lang", "").putString("sub_lang", "de").commit();
        // Resume rereads the preferences: 0 dB removes the enhancer, and an empty audio language
        // leaves no audio preference.
        controller.pause().resume();
        assertNull(activity.getPlayerViewModel().playerManager.loudnessEnhancer);
        assertEquals(List.of(), player().getTrackSelectionParameters().preferredAudioLanguages);
        assertEquals(List.of("de"), player().getTrackSelectionParameters().preferredTextLanguages);
    }

    @Test
    public void renderersMixSurroundAtThePresetsLevelsAndPreferSoftwareDecoders() throws Exception {
        List<short[]> frames = new ArrayList<>();
        // Decodes the first two 16-bit little-endian samples of each write, the left and right
        // output of the first frame, and records the track's channel count.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> frames.add(new short[] {
                (short) (data[0] & 0xFF | data[1] << 8), (short) (data[2] & 0xFF | data[3] << 8), (short) format.getChannelCount()});
        ShadowAudioTrack.addAudioDataListener(listener);
        // 5.1: front left and right, centre, LFE, surround left and right.
        server.media = wav(1, 1000, 2000, 3000, 4000, 5000, 6000);
        prefs().edit().putBoolean("downmix_enabled", true).putString("downmix_preset", "DIALOG").commit();
        start(view(http("surround.wav")));
        player().play();
        for (int i = 0; i < 50 && frames.isEmpty(); i++) {
            idle(100);
        }
        ShadowAudioTrack.removeAudioDataListener(listener);
        // DIALOG: front 0.5, centre 1, LFE 0, surround 0.35.
        assertEquals(2, frames.get(0)[2]);
        // Left: 0.5 * 1000 + 1 * 3000 + 0 * 4000 + 0.35 * 5000 = 5250. Right: 0.5 * 2000 + 3000 +
        // 0.35 * 6000 = 6100. The delta of 1 allows for rounding to 16 bits.
        assertEquals(500 + 3000 + 1750, frames.get(0)[0], 1);
        assertEquals(1000 + 3000 + 2100, frames.get(0)[1], 1);
        // 7.1 puts its rears before its side surrounds; other layouts stay as they are.
        ChannelMixingMatrix matrix = PlayerManager.downmixMatrix(8, new DownmixLevels(1, 0.9F, 0.8F, 0.7F, 0.6F));
        assertEquals(0.6F, matrix.getMixingCoefficient(4, 0), 0);
        assertEquals(0.7F, matrix.getMixingCoefficient(7, 1), 0);
        assertEquals(0, matrix.getMixingCoefficient(7, 0), 0);
        assertEquals(0.8F, matrix.getMixingCoefficient(3, 0), 0);
        // With four channels, and no levels, the matrix is the identity, so such audio passes
        // through unmixed.
        assertTrue(PlayerManager.downmixMatrix(4, null).isIdentity());
        // "sw": software-only decoders before the others.
        for (String name : new String[] {"hw.aac", "sw.aac"}) {
            // Registers the same AAC capability twice, first in hardware and then software-only,
            // so only the selector's ordering can put sw.aac first.
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsSoftwareOnly(name.startsWith("sw"))
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                            .setMediaFormat(MediaFormat.createAudioFormat(MimeTypes.AUDIO_AAC, 8000, 2)).build()).build());
        }
        // MediaCodecUtil caches decoder lists per MIME type; clearing it makes both selectors see
        // the codecs just added.
        MediaCodecUtil.clearDecoderInfoCache();
        // The default selector keeps the system's order, so the hardware codec that was added
        // first comes first.
        assertEquals("hw.aac", MediaCodecSelector.DEFAULT.getDecoderInfos(MimeTypes.AUDIO_AAC, false, false).get(0).name);
        assertEquals("sw.aac", PlayerManager.SOFTWARE_FIRST.getDecoderInfos(MimeTypes.AUDIO_AAC, false, false).get(0).name);
    }
}

/*
 * Drives the built-in player activity end to end against the local stub, which serves the clip
 * from PlayerActivityTest.wav(1) as media. play(Intent) creates the activity and registers a hook
 * that records the player's position when its fragment starts. It then moves the activity through
 * to visible and steps the main looper until the ExoPlayer ends or fails. The three-argument play
 * builds the same extras the page's play call passes. The tests then read the player's state, the
 * stub's last request headers and the result the activity sets as it finishes.
 */
package ru.calrenix.web.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.ObjectAdapter;
import androidx.test.core.app.ApplicationProvider;

import app.main.PlayerEventListener;
import app.main.VideoPlayerFragment;

import com.calrenix.player.ui.PlayerActivityTest;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ru.calrenix.web.ShellTest;

public class NativePlayerActivityTest extends ShellTest {
    private ActivityController<NativePlayerActivity> controller;
    /**
     * Stays -1 until a fragment starts, so a start that never happened differs from one at
     * position zero.
     */
    private long startedAt = -1;

    /** Starts the built-in player with the intent and idles until playback has ended or failed. */
    private NativePlayerActivity play(Intent intent) throws Exception {
        // Set before the activity exists, so its first media request already gets the clip.
        server.media = PlayerActivityTest.wav(1);
        controller = Robolectric.buildActivity(NativePlayerActivity.class, intent).create();
        NativePlayerActivity player = controller.get();
        player.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                // The cast assumes the only started fragment is the VideoPlayerFragment. The
                // recorded position is compared with the position extra.
                startedAt = ((VideoPlayerFragment) f).player.getCurrentPosition();
            }
        }, false);
        // Runs the lifecycle in launch order. postCreate comes between start and resume.
        controller.start().postCreate(null).resume().visible();
        ExoPlayer exo = player.playerFragment.player;
        // Stops after at most 500 rounds of 10 ms of looper time, about 5 s of simulated time. The
        // 2 ms real sleep also gives work on other threads time to move on.
        for (int i = 0; i < 500 && exo.getPlaybackState() != Player.STATE_ENDED && exo.getPlayerError() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
        return player;
    }

    /** The extras that the page's play call gives the built-in player. */
    private NativePlayerActivity play(String path, String headers, long position) throws Exception {
        return play(new Intent(ApplicationProvider.getApplicationContext(), NativePlayerActivity.class)
                .putExtra("url", server.address() + path).putExtra("title", "Film")
                .putExtra("position", position).putExtra("headers", headers));
    }

    private static ObjectAdapter actions(VideoPlayerFragment f) {
        // The track action appears in this secondary actions row once tracks are known.
        return f.playerGlue.getControlsRow().getSecondaryActionsAdapter();
    }

    @Test
    public void thePagePlaysInTheBuiltInPlayerAndGetsItsResult() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        String url = server.address() + "/film.wav";
        // The page asks for the native player with a 400 ms position, a header and a two-entry
        // playlist. The first entry's URL has an extra 0 on the end. play returns true once it has
        // started the player for a result.
        assertTrue(bridge.play("{'player':'native','url':'" + url + "','title':'Film','position':400,'ident':'show',"
                + "'headers':{'X-Token':'t1'},'playlist':[{'stream_url':'" + url + "0','ident':'a'},{'stream_url':'" + url + "','ident':'b'}]}", 1));
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult launch = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NativePlayerActivity.class.getName(), launch.intent.getComponent().getClassName());

        NativePlayerActivity player = play(launch.intent);
        assertEquals("Film", player.playerFragment.playerGlue.getTitle());
        assertEquals("t1", server.lastHeaders.getFirst("X-Token"));
        // Playback started at the 400 ms position the page passed.
        assertEquals(400, startedAt);
        // Reaching the end finishes the activity without any user action.
        assertTrue(player.isFinishing());
        JSONObject answer = timeResponse(launch.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        // Both time and current are 1000 after playing the whole clip.
        assertEquals(1000, answer.getInt("time"));
        assertEquals(1000, answer.getInt("current"));
        // The ident reported is b, the entry whose stream_url equals the played URL, not the
        // top-level show. watched lists only that entry.
        assertEquals("b", answer.getString("ident"));
        assertEquals("[{\"ident\":\"b\"}]", answer.getJSONArray("watched").toString());
    }

    @Test
    public void playsTheUrlWithTheDefaultAgentOnTopOfTheVideo() throws Exception {
        NativePlayerActivity activity = play("/film.wav", "{\"X-Token\":\"t1\"}", 0);
        VideoPlayerFragment f = activity.playerFragment;
        // The activity sets the flag that keeps the screen on during playback.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ViewGroup root = (ViewGroup) f.getView();
        // The subtitle view is the last child of the fragment's root, so it draws above the video.
        assertSame(f.subtitleView, root.getChildAt(root.getChildCount() - 1));
        // The page sent no User-Agent, so the default agent goes out alongside X-Token.
        assertEquals("Mozilla/5.0 (Linux; Android 9; TV) AppleWebKit/537.36", server.lastHeaders.getFirst("User-Agent"));
        assertEquals(0, startedAt);
    }

    @Test
    public void headerRules() throws Exception {
        // A User-Agent in the page's headers replaces the default one.
        play("/film.wav", "{\"User-Agent\":\"Box/1\"}", 0);
        assertEquals("Box/1", server.lastHeaders.getFirst("User-Agent"));
        // Headers given as truncated JSON are dropped entirely: no X-Token is sent, and the
        // default agent is used again.
        play("/film.wav", "{\"X-Token\":", 0);
        assertNull(server.lastHeaders.getFirst("X-Token"));
        assertEquals("Mozilla/5.0 (Linux; Android 9; TV) AppleWebKit/537.36", server.lastHeaders.getFirst("User-Agent"));
    }

    @Test
    public void whenReadyShowsTheStreamAndTheTrackActionAndFinishesAtTheEnd() throws Exception {
        NativePlayerActivity activity = play("/film.wav", "", 0);
        VideoPlayerFragment f = activity.playerFragment;
        // Once the player is ready, the subtitle describes the audio stream: a dash, the channel
        // count and the sample rate.
        assertEquals("Audio: —, 1 Ch, 8 kHz", f.playerGlue.getSubtitle());
        assertEquals(1, f.audioTracks.size());
        assertEquals(1, f.subtitleTracks.size());
        // Once tracks exist, the track action is the first secondary action.
        assertSame(f.playerGlue.trackAction, actions(f).get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuKeyOpensTheTrackChoice() throws Exception {
        NativePlayerActivity activity = play("/film.wav", "", 0);
        VideoPlayerFragment f = activity.playerFragment;
        // The menu key is consumed and shows the track dialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LinearLayout audio = dialog.findViewById(ru.calrenix.web.R.id.audio_container);
        LinearLayout subtitles = dialog.findViewById(ru.calrenix.web.R.id.subtitle_container);
        TextView track = (TextView) audio.getChildAt(0);
        TextView off = (TextView) subtitles.getChildAt(0);
        assertEquals("1 Ch", track.getText().toString());
        assertEquals("Disabled", off.getText().toString());
        // The audio track and the Disabled subtitle row have the same text color value.
        assertEquals(-18611, track.getCurrentTextColor());
        assertEquals(-18611, off.getCurrentTextColor());

        track.performClick();
        // Clicking the audio track adds one override and keeps subtitles on. Clicking Disabled
        // then adds type 3 to disabledTrackTypes.
        assertEquals(1, f.player.getTrackSelectionParameters().overrides.size());
        assertFalse(f.player.getTrackSelectionParameters().disabledTrackTypes.contains(3));
        off.performClick();
        assertTrue(f.player.getTrackSelectionParameters().disabledTrackTypes.contains(3));
        dialog.findViewById(ru.calrenix.web.R.id.tracks_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void leavingAfterTheReleaseGivesTheKeptDurationAndPosition() throws Exception {
        NativePlayerActivity activity = play("/film.wav", "", 0);
        // Pausing and stopping release the player, so the fragment's reference becomes null.
        controller.pause().stop();
        assertNull(activity.playerFragment.player);
        activity.finish();
        // The result is still OK, with the duration and position of 1000 kept from before the
        // release.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1000, shadowOf(activity).getResultIntent().getLongExtra("duration", 0));
        assertEquals(1000, shadowOf(activity).getResultIntent().getLongExtra("position", 0));
    }

    @Test
    public void withoutTracksNothingToChooseAndDurationUnknown() throws Exception {
        NativePlayerActivity activity = play("/missing", "", 0);
        VideoPlayerFragment f = activity.playerFragment;
        // With /missing as the source, even a state-3 change sent by hand to a new listener adds
        // no track action. The menu key then opens no dialog.
        new PlayerEventListener(f, f.player).onPlaybackStateChanged(3);
        assertEquals(0, actions(f).size());
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        assertNull(ShadowDialog.getLatestDialog());
        activity.finish();
        // The duration is reported as -1 when it never became known.
        assertEquals(-1, shadowOf(activity).getResultIntent().getLongExtra("duration", 0));
    }
}

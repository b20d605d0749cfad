/*
 * Full-screen host for VideoPlayerFragment that keeps the screen on and returns playback progress
 * to its caller. onCreate creates the fragment from the launch extras url, title, position and
 * headers, or reuses the restored fragment after recreation. finish reports duration and position
 * as result extras. It reads the live ExoPlayer when there is one, falls back to the fragment's
 * last saved values otherwise, and reports -1 when there is no fragment. The menu key opens the
 * track dialog.
 */
package ru.calrenix.web.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;

import app.main.VideoPlayerFragment;

public final class NativePlayerActivity extends FragmentActivity {
    public VideoPlayerFragment playerFragment;

    @Override
    public final void finish() {
        long reportedDuration;
        long position;
        Intent intent = new Intent();
        VideoPlayerFragment videoPlayerFragment = this.playerFragment;
        if (videoPlayerFragment != null) {
            ExoPlayer player = videoPlayerFragment.player;
            if (player == null) {
                // Without a live player, the fragment's lastDuration is reported.
                reportedDuration = videoPlayerFragment.lastDuration;
            } else {
                long duration = player.getDuration();
                // An unknown duration is reported as -1.
                reportedDuration = duration == C.TIME_UNSET ? -1L : duration;
            }
        } else {
            reportedDuration = -1;
        }
        intent.putExtra("duration", reportedDuration);
        VideoPlayerFragment videoPlayerFragment2 = this.playerFragment;
        if (videoPlayerFragment2 != null) {
            ExoPlayer player2 = videoPlayerFragment2.player;
            // Without a live player, the fragment's lastPosition is reported.
            position = player2 != null ? player2.getCurrentPosition() : videoPlayerFragment2.lastPosition;
        } else {
            position = -1;
        }
        intent.putExtra("position", position);
        // Always RESULT_OK, even when both values are -1.
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only a fresh start builds a fragment; after recreation the fragment manager has already
        // restored it, and adding another would duplicate it.
        if (savedInstanceState == null) {
            String text = getIntent().getStringExtra("url");
            // Missing string extras become empty strings, and a missing position becomes 0.
            String url = text != null ? text : "";
            String titleText = getIntent().getStringExtra("title");
            String title = titleText != null ? titleText : "";
            long position = getIntent().getLongExtra("position", 0L);
            String headerText = getIntent().getStringExtra("headers");
            String headers = headerText != null ? headerText : "";
            VideoPlayerFragment fragment = new VideoPlayerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            bundle.putLong("position", position);
            bundle.putString("headers", headers);
            fragment.setArguments(bundle);
            this.playerFragment = fragment;
            // commit is scheduled rather than run at once, so the fragment is attached after
            // onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        } else {
            Fragment foundFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            // Anything other than a VideoPlayerFragment in the content container leaves
            // playerFragment null, and finish then reports -1 for both values.
            VideoPlayerFragment videoPlayerFragment = foundFragment instanceof VideoPlayerFragment
                    ? (VideoPlayerFragment) foundFragment
                    : null;
            this.playerFragment = videoPlayerFragment;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            VideoPlayerFragment videoPlayerFragment = this.playerFragment;
            if (videoPlayerFragment != null) {
                videoPlayerFragment.showTrackDialog();
                return true;
            }
            // The menu key is consumed even without a fragment, so it never reaches the default
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

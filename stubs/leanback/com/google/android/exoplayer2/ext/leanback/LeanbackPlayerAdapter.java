/*
 * Stand-in for ExoPlayer's extension-leanback LeanbackPlayerAdapter, which the registry does not
 * serve: a leanback PlayerAdapter over a Player. It passes the transport controls to the player,
 * reports the player's state and progress to the glue, and shows the video on the host's surface.
 */
package com.google.android.exoplayer2.ext.leanback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.media.SurfaceHolderGlueHost;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.video.VideoSize;

public final class LeanbackPlayerAdapter extends PlayerAdapter implements Player.Listener, SurfaceHolder.Callback, Runnable {
    private static final int UPDATE_PERIOD_MS = 1000;
    private final Player player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceHolderGlueHost surfaceHost;

    /**
     * The context is ignored and no update period is taken, unlike ExoPlayer's adapter, whose
     * constructor has a third argument for the progress period. Here the period is fixed at
     * UPDATE_PERIOD_MS.
     */
    public LeanbackPlayerAdapter(Context context, Player player) {
        this.player = player;
    }

    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        if (host instanceof SurfaceHolderGlueHost) {
            surfaceHost = (SurfaceHolderGlueHost) host;
            surfaceHost.setSurfaceHolderCallback(this);
        }
        player.addListener(this);
        reportState();
    }

    @Override
    public void onDetachedFromHost() {
        player.removeListener(this);
        if (surfaceHost != null) {
            surfaceHost.setSurfaceHolderCallback(null);
            surfaceHost = null;
        }
        setProgressUpdatingEnabled(false);
    }

    @Override
    public void setProgressUpdatingEnabled(boolean enabled) {
        handler.removeCallbacks(this);
        if (enabled) {
            handler.post(this);
        }
    }

    @Override
    public void run() {
        getCallback().onCurrentPositionChanged(this);
        getCallback().onBufferedPositionChanged(this);
        handler.postDelayed(this, UPDATE_PERIOD_MS);
    }

    @Override
    public void play() {
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekToDefaultPosition();
        }
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public long getDuration() {
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? -1 : duration;
    }

    @Override
    public long getCurrentPosition() {
        return player.getPlaybackState() == Player.STATE_IDLE ? -1 : player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        return state != Player.STATE_IDLE && state != Player.STATE_ENDED && player.getPlayWhenReady();
    }

    @Override
    public boolean isPrepared() {
        return player.getPlaybackState() != Player.STATE_IDLE;
    }

    private void reportState() {
        getCallback().onPreparedStateChanged(this);
        getCallback().onPlayStateChanged(this);
        getCallback().onBufferingStateChanged(this, player.getPlaybackState() == Player.STATE_BUFFERING);
        getCallback().onDurationChanged(this);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        reportState();
        if (state == Player.STATE_ENDED) {
            getCallback().onPlayCompleted(this);
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        getCallback().onPlayStateChanged(this);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        getCallback().onDurationChanged(this);
        getCallback().onCurrentPositionChanged(this);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        getCallback().onCurrentPositionChanged(this);
    }

    @Override
    public void onVideoSizeChanged(VideoSize size) {
        getCallback().onVideoSizeChanged(this, (int) (size.width * size.pixelWidthHeightRatio), size.height);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        getCallback().onError(this, error.errorCode, error.getMessage());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setVideoSurfaceHolder(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The player follows the holder's size itself once it has the holder.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.clearVideoSurfaceHolder(holder);
    }
}

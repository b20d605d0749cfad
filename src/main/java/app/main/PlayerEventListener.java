/*
 * Keeps a VideoPlayerFragment in step with its ExoPlayer. Subtitle cues are passed to the
 * fragment's SubtitleView, and the activity is finished when playback ends. Each time the player
 * reaches the ready state, the glue subtitle gets a codec and format summary, and the fragment's
 * audio and subtitle track lists are rebuilt. The same step decides whether the glue's tracks
 * action appears in the secondary actions row. The other listener callbacks are empty.
 */
package app.main;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.video.VideoSize;

import android.app.Activity;

import androidx.leanback.media.PlaybackBaseControlGlue;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerEventListener implements Player.Listener {
    public final ExoPlayer player;
    /**
     * The listener reads and writes this fragment's subtitleView, playerGlue, audioTracks and
     * subtitleTracks fields directly.
     */
    public final VideoPlayerFragment owner;

    public PlayerEventListener(VideoPlayerFragment videoPlayerFragment, ExoPlayer engine) {
        this.owner = videoPlayerFragment;
        this.player = engine;
    }

    @Override
    public final void onCues(List list) {
        Intrinsics.checkNotNullParameter(list, "cues");
        // Cues are dropped while the fragment's SubtitleView is null.
        SubtitleView subtitleView = owner.subtitleView;
        if (subtitleView != null) {
            subtitleView.setCues(list);
        }
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters params) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int value) {
    }

    @Override
    public final void onDeviceVolumeChanged(int value, boolean flag) {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes attributes) {
    }

    @Override
    public final void onPlayerStateChanged(boolean flag, int value) {
    }

    @Override
    public final void onIsPlayingChanged(boolean z) {
    }

    @Override
    public final void onRepeatModeChanged(int value) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem entry, int reason) {
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        VideoPlayerFragment videoPlayerFragment = owner;
        // Only STATE_READY and STATE_ENDED lead to any action. Idle and buffering states are
        // ignored.
        if (state != Player.STATE_READY) {
            if (state == Player.STATE_ENDED) {
                // getActivity returns null once the fragment is detached, so finishing is skipped
                // in that case.
                Activity activity = videoPlayerFragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        } else {
            // With no glue, the summary is skipped, but the track lists below are still rebuilt.
            PlaybackBaseControlGlue glue = videoPlayerFragment.playerGlue;
            ExoPlayer engine = this.player;
            if (glue != null) {
                Intrinsics.checkNotNullExpressionValue(engine, "$exo");
                ArrayList lines = new ArrayList();
                Format videoFormat = engine.getVideoFormat();
                // The dash serves as the video codec fallback and is then reused for audio. The
                // audio branch replaces it only when an audio codec name is found.
                String fallback = "—";
                if (videoFormat != null) {
                    StringBuilder videoSummary = new StringBuilder("Video: ");
                    String videoCodecs = videoFormat.codecs;
                    // Takes the text after the last dot, or the whole string when there is no dot,
                    // and uppercases it. For example, "x.y.z" gives "Z" and "abc" gives "ABC".
                    String videoCodec = videoCodecs != null ? StringsKt.substringAfterLast(videoCodecs, '.', videoCodecs).toUpperCase(Locale.ROOT) : null;
                    if (videoCodec == null || videoCodec.length() == 0) {
                        videoCodec = fallback;
                    }
                    videoSummary.append(videoCodec);
                    int width = videoFormat.width;
                    // The size is appended only when both width and height are positive, for
                    // example ", 1920×1080".
                    if (width > 0) {
                        int height = videoFormat.height;
                        if (height > 0) {
                            StringBuilder size = new StringBuilder(", ");
                            size.append(width);
                            size.append("\u00d7");
                            size.append(height);
                            videoSummary.append(size.toString());
                        }
                    }
                    float frameRate = videoFormat.frameRate;
                    if (frameRate > 0.0f) {
                        // The frame rate is truncated rather than rounded, so 29.97 gives ", 29
                        // fps".
                        videoSummary.append(", " + ((int) frameRate) + " fps");
                    }
                    String videoLine = videoSummary.toString();
                    Intrinsics.checkNotNullExpressionValue(videoLine, "toString(...)");
                    lines.add(videoLine);
                }
                Format audioFormat = engine.getAudioFormat();
                if (audioFormat != null) {
                    StringBuilder audioSummary = new StringBuilder("Audio: ");
                    String audioCodecs = audioFormat.codecs;
                    String audioCodec = audioCodecs != null ? StringsKt.substringAfterLast(audioCodecs, '.', audioCodecs).toUpperCase(Locale.ROOT) : null;
                    if (audioCodec != null && audioCodec.length() != 0) {
                        fallback = audioCodec;
                    }
                    audioSummary.append(fallback);
                    int channelCount = audioFormat.channelCount;
                    if (channelCount > 0) {
                        audioSummary.append(", " + channelCount + " Ch");
                    }
                    int sampleRate = audioFormat.sampleRate;
                    if (sampleRate > 0) {
                        // Integer division truncates, so 44100 Hz gives ", 44 kHz" and 48000 Hz
                        // gives ", 48 kHz".
                        audioSummary.append(", " + sampleRate / 1000 + " kHz");
                    }
                    String audioLine = audioSummary.toString();
                    Intrinsics.checkNotNullExpressionValue(audioLine, "toString(...)");
                    lines.add(audioLine);
                }
                // A limit of -1 means no truncation. Two lines give "Video: …   •   Audio: …", a
                // single line appears alone, and no formats give an empty subtitle.
                String summary = CollectionsKt.joinToString(lines, "   •   ", "", "", -1, "...", null);
                glue.setSubtitle(summary);
            }
            // The track lists are recomputed on every ready transition, so they reflect tracks
            // that changed since the last one.
            Tracks tracks = engine.getCurrentTracks();
            Intrinsics.checkNotNullExpressionValue(tracks, "getCurrentTracks(...)");
            videoPlayerFragment.audioTracks = VideoPlayerFragment.buildTrackList(tracks, C.TRACK_TYPE_AUDIO);
            videoPlayerFragment.subtitleTracks = VideoPlayerFragment.buildTrackList(tracks, C.TRACK_TYPE_TEXT);
            // This reads the same playerGlue field as above, here typed as TrackActionPresenter so
            // that its trackAction and owner can be reached.
            TrackActionPresenter trackActionPresenter = videoPlayerFragment.playerGlue;
            if (trackActionPresenter != null) {
                PlaybackControlsRow controlsRow = trackActionPresenter.getControlsRow();
                ArrayObjectAdapter actionsAdapter = null;
                Object rowAdapter;
                if (controlsRow != null) {
                    rowAdapter = controlsRow.getSecondaryActionsAdapter();
                } else {
                    rowAdapter = null;
                }
                // Only an ArrayObjectAdapter can be edited here. A missing row or any other
                // adapter type leaves the actions unchanged.
                if (rowAdapter instanceof ArrayObjectAdapter) {
                    actionsAdapter = (ArrayObjectAdapter) rowAdapter;
                }
                if (actionsAdapter != null) {
                    // Clearing first stops repeated ready transitions from adding the tracks
                    // action more than once.
                    actionsAdapter.clear();
                    VideoPlayerFragment videoPlayerFragment2 = trackActionPresenter.owner;
                    // The action shows when there is at least one audio track or more than one
                    // subtitle entry. For example, no audio tracks and one subtitle entry leaves
                    // the row empty.
                    if (!videoPlayerFragment2.audioTracks.isEmpty() || videoPlayerFragment2.subtitleTracks.size() > 1) {
                        actionsAdapter.add(trackActionPresenter.trackAction);
                    }
                }
            }
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize dimensions) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata details) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters params) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onPlayerError(PlaybackException failure) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException failure) {
    }

    @Override
    public final void onLoadingChanged(boolean z) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }
}

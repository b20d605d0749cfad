package app.main;

import media.AudioAttributesInfo;
import media.CommandSet;
import media.EventFlags;
import media.MediaDetails;
import media.MediaEntry;
import media.MetadataBundle;
import media.PlaybackFailure;
import media.PlaybackParams;
import media.PlaybackPosition;
import media.PlayerListener;
import media.SelectionParams;
import media.StreamFormat;
import media.TrackSet;
import media.VideoDimensions;

import android.app.Activity;
import android.text.TextUtils;

import androidx.leanback.widget.X_2;
import androidx.media3.ui.SubtitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import captions.CueGroupInfo;
import collections.CollectionHelpers;
import engine.PlaybackEngine;
import engine.PlaybackEngineImpl;
import glue.BaseGlue;
import runtime.Checks;
import text.StringHelpers;

public final class PlayerEventListener implements PlayerListener {
    public final PlaybackEngine player;
    public final VideoPlayerFragment owner;

    public PlayerEventListener(VideoPlayerFragment videoPlayerFragment, PlaybackEngineImpl engine) {
        this.owner = videoPlayerFragment;
        this.player = engine;
    }

    @Override
    public final void onCues(List list) {
        Checks.paramNotNull(list, "cues");
        SubtitleView subtitleView = owner.subtitleView;
        if (subtitleView != null) {
            subtitleView.setCues(list);
        }
    }

    @Override
    public final void onSelectionParamsChanged(SelectionParams params) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason, PlaybackPosition oldPosition, PlaybackPosition newPosition) {
    }

    @Override
    public final void onPlayWhenReadyChanged(int value, boolean flag) {
    }

    @Override
    public final void onDeviceVolumeChanged(int value, boolean flag) {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributesInfo attributes) {
    }

    @Override
    public final void onPlayerStateChanged(int value, boolean flag) {
    }

    @Override
    public final void onIsPlayingChanged(boolean z) {
    }

    @Override
    public final void onRepeatModeChanged(int value) {
    }

    @Override
    public final void onMediaItemTransition(MediaEntry entry, int reason) {
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        VideoPlayerFragment videoPlayerFragment = owner;
        // 3: ready, 4: ended
        if (state != 3) {
            if (state == 4) {
                androidx.fragment.app.n_2 host = videoPlayerFragment.A_3;
                Activity activity = null;
                if (host != null) {
                    activity = (androidx.fragment.app.o_2) host.j;
                }
                if (activity != null) {
                    activity.finish();
                }
            }
        } else {
            BaseGlue glue = videoPlayerFragment.playerGlue;
            PlaybackEngine engine = this.player;
            if (glue != null) {
                Checks.valueNotNull(engine, "$exo");
                ArrayList arrayList = new ArrayList();
                PlaybackEngineImpl engineImpl = (PlaybackEngineImpl) engine;
                engineImpl.checkThread();
                StreamFormat videoFormat = engineImpl.videoFormat;
                String str = "—";
                if (videoFormat != null) {
                    StringBuilder sb = new StringBuilder("Video: ");
                    String str2 = videoFormat.codecs;
                    String upperCase = str2 != null ? StringHelpers.substringAfterLast(str2, '.').toUpperCase(Locale.ROOT) : null;
                    if (upperCase == null || upperCase.length() == 0) {
                        upperCase = str;
                    }
                    sb.append(upperCase);
                    int width = videoFormat.width;
                    if (width > 0) {
                        int height = videoFormat.height;
                        if (height > 0) {
                            StringBuilder sb2 = new StringBuilder(", ");
                            sb2.append(width);
                            sb2.append("\u00d7");
                            sb2.append(height);
                            sb.append(sb2.toString());
                        }
                    }
                    float frameRate = videoFormat.frameRate;
                    if (frameRate > 0.0f) {
                        sb.append(", " + ((int) frameRate) + " fps");
                    }
                    String sb3 = sb.toString();
                    Checks.valueNotNull(sb3, "toString(...)");
                    arrayList.add(sb3);
                }
                engineImpl.checkThread();
                StreamFormat audioFormat = engineImpl.audioFormat;
                if (audioFormat != null) {
                    StringBuilder sb4 = new StringBuilder("Audio: ");
                    String str3 = audioFormat.codecs;
                    String upperCase2 = str3 != null ? StringHelpers.substringAfterLast(str3, '.').toUpperCase(Locale.ROOT) : null;
                    if (upperCase2 != null && upperCase2.length() != 0) {
                        str = upperCase2;
                    }
                    sb4.append(str);
                    int channelCount = audioFormat.channelCount;
                    if (channelCount > 0) {
                        sb4.append(", " + channelCount + " Ch");
                    }
                    int sampleRate = audioFormat.sampleRate;
                    if (sampleRate > 0) {
                        sb4.append(", " + sampleRate / 1000 + " kHz");
                    }
                    String sb5 = sb4.toString();
                    Checks.valueNotNull(sb5, "toString(...)");
                    arrayList.add(sb5);
                }
                String summary = CollectionHelpers.joinToString(arrayList, "   •   ", null, null, null, 62);
                if (!TextUtils.equals(summary, glue.subtitle)) {
                    glue.subtitle = summary;
                    androidx.leanback.app.n_2 host = glue.host;
                    if (host != null) {
                        androidx.leanback.widget.e_2 adapter = host.b.e0;
                        if (adapter != null) {
                            adapter.a.c(0);
                        }
                    }
                }
            }
            PlaybackEngineImpl playerImpl = (PlaybackEngineImpl) engine;
            playerImpl.checkThread();
            TrackSet tracks = playerImpl.playbackInfo.selectionResult.tracks;
            Checks.valueNotNull(tracks, "getCurrentTracks(...)");
            videoPlayerFragment.audioTracks = VideoPlayerFragment.buildTrackList(tracks, 1);
            videoPlayerFragment.subtitleTracks = VideoPlayerFragment.buildTrackList(tracks, 3);
            TrackActionPresenter trackActionPresenter = videoPlayerFragment.playerGlue;
            if (trackActionPresenter != null) {
                X_2 controlsRow = trackActionPresenter.controlsRow;
                androidx.leanback.widget.e_2 actionsAdapter = null;
                Object rowAdapter;
                if (controlsRow != null) {
                    rowAdapter = controlsRow.d;
                } else {
                    rowAdapter = null;
                }
                if (rowAdapter instanceof androidx.leanback.widget.e_2) {
                    actionsAdapter = (androidx.leanback.widget.e_2) rowAdapter;
                }
                if (actionsAdapter != null) {
                    ArrayList arrayList2 = actionsAdapter.c;
                    int size = arrayList2.size();
                    if (size != 0) {
                        arrayList2.clear();
                        actionsAdapter.a.e(size);
                    }
                    VideoPlayerFragment videoPlayerFragment2 = trackActionPresenter.owner;
                    if (!videoPlayerFragment2.audioTracks.isEmpty() || !videoPlayerFragment2.subtitleTracks.isEmpty()) {
                        actionsAdapter.a(trackActionPresenter.trackAction);
                    }
                }
            }
        }
    }

    @Override
    public final void onSuppressionReasonChanged(int reason) {
    }

    @Override
    public final void onVideoSizeChanged(VideoDimensions dimensions) {
    }

    @Override
    public final void onMediaDetailsChanged(MediaDetails details) {
    }

    @Override
    public final void onPlaybackParamsChanged(PlaybackParams params) {
    }

    @Override
    public final void onCommandsChanged(CommandSet commands) {
    }

    @Override
    public final void onEvents(EventFlags events) {
    }

    @Override
    public final void onCueGroup(CueGroupInfo cueGroup) {
    }

    @Override
    public final void onPlayerError(PlaybackFailure failure) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackFailure failure) {
    }

    @Override
    public final void onLoadingChanged(boolean z) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onTracksChanged(TrackSet tracks) {
    }

    @Override
    public final void onShuffleModeChanged(boolean z) {
    }

    @Override
    public final void onMetadata(MetadataBundle metadata) {
    }
}

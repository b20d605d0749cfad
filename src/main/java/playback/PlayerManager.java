/*
 * Builds and owns one ExoPlayer from the current global settings, feeding it mediaItems at
 * startIndex and startPositionMs, which must be set before initializePlayer. Coming back from
 * settings, applySettings() compares the decoder mode and downmix with builtWith. If they are
 * unchanged, the settings a live player can change are reapplied; if not, the current item,
 * position and play state are saved and the player is released and rebuilt. As the player's
 * listener it reports completion and errors through uiEvents. On seeks that change item, it saves
 * the old item's position and resumes the new item from itemStates.
 */
package playback;

import android.content.Context;
import android.media.audiofx.LoudnessEnhancer;

import androidx.lifecycle.MutableLiveData;

import audio.DownmixLevels;
import audio.DownmixPresets;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.ChannelMixingAudioProcessor;
import com.google.android.exoplayer2.audio.ChannelMixingMatrix;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import model.UiEvent;

import viewmodel.GlobalSettingsViewModel;

/** Owns the ExoPlayer of the player screen and the list it plays; the player takes the settings screen's settings. */
public final class PlayerManager implements Player.Listener {
    /** The "sw" decoder mode: the decoders MediaCodecUtil lists, software-only ones first. */
    public static final MediaCodecSelector SOFTWARE_FIRST = (mimeType, secure, tunneling) -> {
        // The decoder list is copied into a new list so it can be sorted here.
        List<MediaCodecInfo> decoders = new ArrayList<>(MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling));
        // Collections.sort is stable: software-only decoders move ahead, and within each group the
        // original order is kept.
        Collections.sort(decoders, (a, b) -> Boolean.compare(b.softwareOnly, a.softwareOnly));
        return decoders;
    };

    public final Context context;
    /** The view model's events; completion and errors go there. */
    public final MutableLiveData<UiEvent> uiEvents;
    /** The player once built, for the screen to show. */
    public final MutableLiveData<ExoPlayer> playerData = new MutableLiveData<>();
    /** Carries the list's headers to every HTTP request. */
    public final DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
    public ExoPlayer player;
    /** Where the user left each item of the list (index to position), to resume on coming back. */
    public Map itemStates = new HashMap();
    /** Indices of the list's items that have loaded; only their positions are worth keeping. */
    public final Set<Integer> loadedItems = new HashSet<>();
    public List<MediaItem> mediaItems = new ArrayList<>();
    public int startIndex;
    public long startPositionMs = C.TIME_UNSET;
    public boolean shouldPlay;
    public DefaultTrackSelector trackSelector;
    /** Raises the player's audio session by the boost setting; none at 0dB. */
    public LoudnessEnhancer loudnessEnhancer;
    /** The decoder mode and downmix the player was built with: a built player can't change them. */
    public String builtWith;

    public PlayerManager(Context context, MutableLiveData<UiEvent> uiEvents) {
        // The application context is kept, so the manager does not hold on to the activity that
        // created it.
        this.context = context.getApplicationContext();
        this.uiEvents = uiEvents;
    }

    public void initializePlayer() {
        GlobalSettingsViewModel settings = new GlobalSettingsViewModel();
        DownmixLevels downmix = downmixLevels(settings);
        // This is recorded before building so that a later applySettings() can tell whether a
        // rebuild is needed.
        builtWith = buildSettings(settings, downmix);
        DefaultRenderersFactory renderers = new DefaultRenderersFactory(context) {
            @Override
            protected AudioSink buildAudioSink(Context context, boolean floatOutput, boolean playbackParams, boolean offload) {
                // downmix is captured from initializePlayer; with the downmix off, the stock sink
                // is used.
                if (downmix == null) {
                    return super.buildAudioSink(context, floatOutput, playbackParams, offload);
                }
                ChannelMixingAudioProcessor mixer = new ChannelMixingAudioProcessor();
                // One matrix is registered for each input count from 1 to 8; only 6 and 8 channels
                // are actually mixed to stereo.
                for (int channels = 1; channels <= 8; channels++) {
                    mixer.putChannelMixingMatrix(downmixMatrix(channels, downmix));
                }
                return new DefaultAudioSink.Builder(context).setAudioProcessors(new AudioProcessor[] {mixer}).build();
            }
        };
        if ("sw".equals(settings.decoderMode.getValue())) {
            renderers.setMediaCodecSelector(SOFTWARE_FIRST);
        }
        trackSelector = new DefaultTrackSelector(context);
        player = new ExoPlayer.Builder(context, renderers).setTrackSelector(trackSelector).build();
        applySettings(settings);
        player.addListener(this);
        // startPositionMs starts as C.TIME_UNSET, which lets the player use the item's default
        // position on the first build.
        player.setMediaSources(createMediaSources(mediaItems), startIndex, startPositionMs);
        player.setPlayWhenReady(shouldPlay);
        player.prepare();
        // The player is published only after prepare, so observers never get a player without
        // sources.
        playerData.setValue(player);
    }

    public ArrayList<MediaSource> createMediaSources(List<MediaItem> items) {
        // A new factory is made on each call, but all of them share httpDataSourceFactory, so
        // every source sends the same request properties set on it.
        DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(new DefaultDataSource.Factory(context, httpDataSourceFactory));
        ArrayList<MediaSource> sources = new ArrayList<>();
        for (MediaItem item : items) {
            sources.add(factory.createMediaSource(item));
        }
        return sources;
    }

    /** Back from the settings screen: the player takes them, built anew at its place when decoders or downmix changed. */
    public void applySettings() {
        if (player == null) {
            return;
        }
        GlobalSettingsViewModel settings = new GlobalSettingsViewModel();
        // For example, decoder mode "sw" with the downmix off gives "sw" both times, so only
        // tunneling, languages, skip silence and boost are reapplied and playback goes on
        // untouched.
        if (buildSettings(settings, downmixLevels(settings)).equals(builtWith)) {
            applySettings(settings);
            return;
        }
        // These are captured before release(), which nulls player; initializePlayer then reads
        // them back to resume the same item at the same spot.
        startIndex = player.getCurrentMediaItemIndex();
        startPositionMs = player.getCurrentPosition();
        shouldPlay = player.getPlayWhenReady();
        release();
        initializePlayer();
    }

    /** The settings a built player can change: tunneling, languages, skip silence and the boost. */
    public void applySettings(GlobalSettingsViewModel settings) {
        player.setTrackSelectionParameters(trackSelector.buildUponParameters()
                .setTunnelingEnabled(settings.tunnelingEnabled.getValue())
                .setPreferredAudioLanguages(languages(settings.audioLang.getValue()))
                .setPreferredTextLanguages(languages(settings.subLang.getValue())).build());
        player.setSkipSilenceEnabled(settings.skipSilenceEnabled.getValue());
        // The previous enhancer is released first, so applying settings twice never leaves two
        // enhancers attached to the session.
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
        int gain = boostMillibels(settings.boost.getValue());
        // A "0dB" setting gives a gain of 0, so no enhancer is created.
        if (gain > 0) {
            loudnessEnhancer = new LoudnessEnhancer(player.getAudioSessionId());
            loudnessEnhancer.setTargetGain(gain);
            loudnessEnhancer.setEnabled(true);
        }
    }

    /** A language setting's codes: "device" the device's language, "" none, else the code itself. */
    public static String[] languages(String key) {
        // "device" with an English default locale gives {"en"}, "fr" gives {"fr"}, and an empty
        // key gives an empty array, meaning no preference.
        return key.isEmpty() ? new String[0] : new String[] {key.equals("device") ? Locale.getDefault().getLanguage() : key};
    }

    /** A boost setting ("6dB") in millibels, the loudness enhancer's unit. */
    public static int boostMillibels(String key) {
        // The last two characters are dropped: "6dB" gives 6 times 100, which is 600 millibels; a
        // key that is not a number followed by two characters throws NumberFormatException.
        return Integer.parseInt(key.substring(0, key.length() - 2)) * 100;
    }

    /** The downmix preset's levels when the downmix is on, else null. */
    public static DownmixLevels downmixLevels(GlobalSettingsViewModel settings) {
        return settings.downmixEnabled.getValue() ? DownmixPresets.levelsFor(settings.getDownmixPreset(), settings.customLevels) : null;
    }

    /** The decoder mode and downmix levels, as builtWith keeps them. */
    static String buildSettings(GlobalSettingsViewModel settings, DownmixLevels downmix) {
        // For example, "sw" with the downmix off gives "sw", and with levels 1.0, 0.7, 0.0, 0.5
        // and 0.5 it gives "sw 1.0 0.7 0.0 0.5 0.5".
        return settings.decoderMode.getValue() + (downmix == null ? "" : " " + downmix.frontLevel + " " + downmix.centerLevel + " " + downmix.lfeLevel + " " + downmix.surroundLevel + " " + downmix.rearLevel);
    }

    /** 5.1 and 7.1 in Android's channel order mixed to stereo at the levels; other channel counts stay as they are. */
    public static ChannelMixingMatrix downmixMatrix(int channels, DownmixLevels downmix) {
        if (channels != 6 && channels != 8) {
            return ChannelMixingMatrix.create(channels, channels);
        }
        // Front left and right, centre, LFE, then 5.1's surrounds, or 7.1's rears and its side surrounds.
        float[] levels = channels == 6 ? new float[] {downmix.frontLevel, downmix.frontLevel, downmix.centerLevel, downmix.lfeLevel, downmix.surroundLevel, downmix.surroundLevel}
                : new float[] {downmix.frontLevel, downmix.frontLevel, downmix.centerLevel, downmix.lfeLevel, downmix.rearLevel, downmix.rearLevel, downmix.surroundLevel, downmix.surroundLevel};
        // The layout is row-major, one row per input channel and two columns, left then right, as
        // ChannelMixingMatrix expects, so 6 channels give 12 coefficients.
        float[] coefficients = new float[channels * 2];
        for (int i = 0; i < channels; i++) {
            // Even channels are left, odd ones right; the centre and the LFE go to both sides.
            coefficients[2 * i] = i % 2 == 0 || i == 3 ? levels[i] : 0;
            coefficients[2 * i + 1] = i % 2 == 1 || i == 2 ? levels[i] : 0;
        }
        return new ChannelMixingMatrix(channels, 2, coefficients);
    }

    public void release() {
        // Both objects are nulled after release, so release() can be called again and
        // initializePlayer starts from scratch.
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY) {
            // The current item is marked as loaded each time the player becomes ready; the set
            // only grows.
            loadedItems.add(player.getCurrentMediaItemIndex());
        } else if (state == Player.STATE_ENDED) {
            // Reaching the end of the whole list, not of a single item, raises COMPLETED.
            uiEvents.setValue(new UiEvent(UiEvent.COMPLETED, null));
        }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Only user seeks that land on another item count; automatic moves to the next item and
        // seeks within one item are ignored.
        if (reason != Player.DISCONTINUITY_REASON_SEEK || oldPosition.mediaItemIndex == newPosition.mediaItemIndex) {
            return;
        }
        if (loadedItems.contains(oldPosition.mediaItemIndex)) {
            // itemStates is replaced by an updated copy rather than changed in place, so a map
            // taken from it earlier keeps its old contents.
            Map states = new HashMap(itemStates);
            // For example, leaving loaded item 0 at 42000 ms stores 0 mapped to 42000, and a later
            // seek back to item 0 resumes there.
            states.put(oldPosition.mediaItemIndex, oldPosition.positionMs);
            itemStates = states;
        }
        Long resumeAt = (Long) itemStates.get(newPosition.mediaItemIndex);
        if (resumeAt != null) {
            // This seek stays within the new item, so its own discontinuity returns early above
            // instead of looping.
            player.seekTo(resumeAt);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // The exception's message may be null, and it is passed on as it is.
        uiEvents.setValue(new UiEvent(UiEvent.ERROR, error.getMessage()));
    }
}

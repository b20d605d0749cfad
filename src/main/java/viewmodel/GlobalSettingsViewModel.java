/*
 * Each setting is a MutableLiveData filled from SharedPreferences at construction, and the keys
 * map records which preference key it came from. The setters look that key up, write it with
 * apply, and then set the value so observers see it. Every instance reads the store afresh, so one
 * made later, as in PlayerFragment.onResume, sees what an earlier one wrote. The downmix preset
 * and the custom levels have no LiveData: the preset is read from the store on each call, and the
 * levels are read once into customLevels.
 */
package viewmodel;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import audio.DownmixLevels;
import audio.DownmixPreset;
import audio.DownmixPresets;

import java.util.HashMap;
import java.util.Map;

import prefs.AppPreferences;

/**
 * The player's settings as the settings screen shows them: each value is read from the app's
 * settings (AppPreferences.AppPrefs) and written back there when the screen changes it.
 */
public final class GlobalSettingsViewModel extends ViewModel {
    /**
     * The order is front, center, LFE, surround, rear; the constructor and setCustomLevels both
     * index by it, in DownmixLevels' argument order.
     */
    private static final String[] LEVEL_KEYS = {"downmix_front", "downmix_center", "downmix_lfe", "downmix_surround", "downmix_rear"};

    private final SharedPreferences prefs;
    /**
     * Keyed by the LiveData object itself, whose equals is identity, so an entry is found only
     * through the same instance.
     */
    private final Map<MutableLiveData<?>, String> keys = new HashMap<>();

    public final MutableLiveData<String> decoderMode;
    public final MutableLiveData<Boolean> tunnelingEnabled;
    public final MutableLiveData<Boolean> dvEnabled;
    public final MutableLiveData<Boolean> afrEnabled;
    public final MutableLiveData<Boolean> afrResolutionEnabled;
    public final MutableLiveData<Boolean> afrFpsCorrectionEnabled;
    public final MutableLiveData<Boolean> afrDoubleRefreshEnabled;
    public final MutableLiveData<Boolean> afrSkip24Enabled;
    public final MutableLiveData<String> afrPause;
    public final MutableLiveData<Boolean> afrSkipShortsEnabled;
    public final MutableLiveData<Boolean> skipSilenceEnabled;
    public final MutableLiveData<String> boost;
    public final MutableLiveData<String> audioLang;
    public final MutableLiveData<String> subLang;
    public final MutableLiveData<Boolean> downmixEnabled;
    public final MutableLiveData<String> swipeAction;
    public final MutableLiveData<Boolean> rememberZoomEnabled;
    public final MutableLiveData<Boolean> showIndexEnabled;
    public final MutableLiveData<Boolean> showClockEnabled;
    public final MutableLiveData<String> pauseDim;
    /** The levels of the CUSTOM downmix preset. */
    public DownmixLevels customLevels;

    public GlobalSettingsViewModel() {
        // prefs is set first, because every flag and text call below reads it.
        prefs = AppPreferences.AppPrefs;
        decoderMode = text("decoder_mode", "hw");
        tunnelingEnabled = flag("tunneling_enabled");
        dvEnabled = flag("dv_enabled");
        afrEnabled = flag("afr_enabled");
        afrResolutionEnabled = flag("afr_resolution_enabled");
        afrFpsCorrectionEnabled = flag("afr_fps_correction_enabled");
        afrDoubleRefreshEnabled = flag("afr_double_refresh_enabled");
        afrSkip24Enabled = flag("afr_skip24_enabled");
        afrPause = text("afr_pause", "0s");
        afrSkipShortsEnabled = flag("afr_skip_shorts_enabled");
        skipSilenceEnabled = flag("skip_silence_enabled");
        boost = text("boost", "0dB");
        audioLang = text("audio_lang", "device");
        subLang = text("sub_lang", "");
        downmixEnabled = flag("downmix_enabled");
        swipeAction = text("swipe_action", "none");
        rememberZoomEnabled = flag("remember_zoom_enabled");
        showIndexEnabled = flag("show_index_enabled");
        showClockEnabled = flag("show_clock_enabled", true);
        // Stored as a number with a percent sign, which PlayerFragment cuts off; "0%" means no
        // dimming.
        pauseDim = text("pause_dim", "0%");
        float[] levels = new float[LEVEL_KEYS.length];
        for (int i = 0; i < levels.length; i++) {
            // A level that was never stored reads as DownmixPresets.DEFAULT_LEVEL.
            levels[i] = prefs.getFloat(LEVEL_KEYS[i], DownmixPresets.DEFAULT_LEVEL);
        }
        customLevels = new DownmixLevels(levels[0], levels[1], levels[2], levels[3], levels[4]);
    }

    private MutableLiveData<Boolean> flag(String key) {
        return flag(key, false);
    }

    /** A switch read with its own default (the clock: on, as the player shows it). */
    private MutableLiveData<Boolean> flag(String key, boolean defaultValue) {
        MutableLiveData<Boolean> data = new MutableLiveData<>(prefs.getBoolean(key, defaultValue));
        keys.put(data, key);
        return data;
    }

    private MutableLiveData<String> text(String key, String defaultValue) {
        MutableLiveData<String> data = new MutableLiveData<>(prefs.getString(key, defaultValue));
        keys.put(data, key);
        return data;
    }

    /** Stores a switch's new state and shows it. */
    public void setFlag(MutableLiveData<Boolean> data, boolean value) {
        // data must be one of this instance's own fields, since only those have an entry in keys.
        prefs.edit().putBoolean(keys.get(data), value).apply();
        data.setValue(value);
    }

    /** Turns a switch setting over. */
    public void toggle(MutableLiveData<Boolean> data) {
        // A null value counts as off, so toggling it turns the switch on.
        setFlag(data, !Boolean.TRUE.equals(data.getValue()));
    }

    /** Stores a chosen option and shows it. */
    public void setText(MutableLiveData<String> data, String value) {
        prefs.edit().putString(keys.get(data), value).apply();
        data.setValue(value);
    }

    public DownmixPreset getDownmixPreset() {
        // A stored name that is not a DownmixPreset constant makes valueOf throw
        // IllegalArgumentException.
        return DownmixPreset.valueOf(prefs.getString("downmix_preset", DownmixPreset.STANDARD.name()));
    }

    public void setDownmixPreset(DownmixPreset preset) {
        // Only the store is written; getDownmixPreset reads it back from there.
        prefs.edit().putString("downmix_preset", preset.name()).apply();
    }

    /** Stores the CUSTOM preset's levels. */
    public void setCustomLevels(DownmixLevels levels) {
        customLevels = levels;
        // One editor and one apply, so the five levels are stored together.
        float[] values = {levels.frontLevel, levels.centerLevel, levels.lfeLevel, levels.surroundLevel, levels.rearLevel};
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < values.length; i++) {
            editor.putFloat(LEVEL_KEYS[i], values[i]);
        }
        editor.apply();
    }
}

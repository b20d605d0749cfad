/*
 * Turns each click on the settings screen into a change on GlobalSettingsViewModel. Boolean rows
 * toggle their LiveData, list rows open the activity's option picker with one of the key lists
 * below and write the chosen key back with setText, and the downmix row builds its own dialog. In
 * that dialog one updating flag is shared with GlobalSettingsActivity's helpers, so that bars
 * moved by code are not saved as custom levels.
 */
package callbacks;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import audio.DownmixLevels;
import audio.DownmixPreset;
import audio.DownmixPresets;

import com.calrenix.player.R;
import com.calrenix.player.ui.GlobalSettingsActivity;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import util.SettingsLabels;

import viewmodel.GlobalSettingsViewModel;

/** The click action of one row of the settings screen; the kind names the row. */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Key lists that pick hands to the option picker; the chosen string itself, not its index, is
     * what the view model stores.
     */
    static final List<String> DECODERS = Arrays.asList("hw", "sw");
    static final List<String> AFR_PAUSES = Arrays.asList("0s", "1s", "2s", "3s", "5s");
    static final List<String> BOOSTS = Arrays.asList("0dB", "3dB", "6dB", "9dB", "12dB");
    static final List<String> SWIPE_ACTIONS = Arrays.asList("none", "seek", "volume");
    static final List<String> PAUSE_DIMS = Arrays.asList("0%", "25%", "50%", "75%");

    private final GlobalSettingsActivity activity;
    private final int kind;

    public SettingsClickListener(GlobalSettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        GlobalSettingsViewModel vm = activity.getViewModel();
        // Kinds 0 and 11 both close the screen; a kind with no case does nothing.
        switch (kind) {
            case 0:
            case 11: activity.finish(); break;
            case 1: vm.toggle(vm.afrDoubleRefreshEnabled); break;
            case 2: vm.toggle(vm.afrSkip24Enabled); break;
            case 3: pick(R.string.settings_afr_pause, AFR_PAUSES, vm.afrPause); break;
            case 4: vm.toggle(vm.afrSkipShortsEnabled); break;
            case 5: vm.toggle(vm.skipSilenceEnabled); break;
            case 6: pick(R.string.settings_boost, BOOSTS, vm.boost); break;
            case 7: vm.toggle(vm.rememberZoomEnabled); break;
            case 8: vm.toggle(vm.showIndexEnabled); break;
            case 9: vm.toggle(vm.showClockEnabled); break;
            case 10: pick(R.string.settings_swipe_action, SWIPE_ACTIONS, vm.swipeAction); break;
            // Both language rows offer the activity's languageCodes, so they choose from the same
            // list.
            case 12: pick(R.string.settings_audio_lang, activity.languageCodes, vm.audioLang); break;
            case 13: pick(R.string.settings_sub_lang, activity.languageCodes, vm.subLang); break;
            case 14: pick(R.string.settings_pause_dim, PAUSE_DIMS, vm.pauseDim); break;
            case 15: pick(R.string.settings_decoder, DECODERS, vm.decoderMode); break;
            case 16: vm.toggle(vm.downmixEnabled); break;
            case 17: showDownmixConfig(vm); break;
            case 18: vm.toggle(vm.tunnelingEnabled); break;
            case 19: vm.toggle(vm.dvEnabled); break;
            case 20: vm.toggle(vm.afrEnabled); break;
            case 21: vm.toggle(vm.afrResolutionEnabled); break;
            case 22: vm.toggle(vm.afrFpsCorrectionEnabled); break;
        }
    }

    /**
     * Opens the picker with the LiveData's current value, which may be null, as the selection. The
     * callback writes the chosen key back through the view model's setText.
     */
    private void pick(int title, List<String> keys, MutableLiveData<String> data) {
        activity.showOptionPicker(activity.getString(title), keys, data.getValue(), (Function1<String, Unit>) key -> {
            activity.getViewModel().setText(data, key);
            return Unit.INSTANCE;
        });
    }

    /** The downmix dialog: a preset per radio button; the bars edit the custom levels. */
    private void showDownmixConfig(GlobalSettingsViewModel vm) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_downmix, null);
        LinearLayout layout = view.findViewById(R.id.downmixLevels);
        SeekBar[] bars = {view.findViewById(R.id.frontBar), view.findViewById(R.id.centerBar),
                view.findViewById(R.id.lfeBar), view.findViewById(R.id.surroundBar), view.findViewById(R.id.rearBar)};
        TextView[] texts = {view.findViewById(R.id.frontText), view.findViewById(R.id.centerText),
                view.findViewById(R.id.lfeText), view.findViewById(R.id.surroundText), view.findViewById(R.id.rearText)};
        Button reset = view.findViewById(R.id.downmixReset);
        // One flag shared by the bar listeners and the activity's two helpers, which receive it; a
        // listener that finds it set saves nothing.
        Ref.BooleanRef updating = new Ref.BooleanRef();
        RadioGroup presets = view.findViewById(R.id.downmixPresets);
        // Read once when the dialog opens; it checks the matching button and sets up the bars at
        // the end.
        DownmixPreset current = vm.getDownmixPreset();
        for (DownmixPreset preset : DownmixPreset.values()) {
            RadioButton button = new RadioButton(activity);
            // Each button needs its own id for the RadioGroup to keep exactly one checked.
            button.setId(View.generateViewId());
            button.setText(SettingsLabels.getLabel(activity, preset.name()));
            presets.addView(button);
            // Checked after addView, so the group sees the change and keeps a single selection.
            button.setChecked(preset == current);
            // Each button captures its own preset from the loop. A click saves that preset and
            // redraws the bars for it at once.
            button.setOnClickListener(v -> {
                vm.setDownmixPreset(preset);
                GlobalSettingsActivity.updateDownmixPresetUi(layout, bars[0], bars[1], bars[2], bars[3], bars[4], reset, activity,
                        updating, texts[0], texts[1], texts[2], texts[3], texts[4], preset);
            });
        }
        // bars and texts are paired by index, in front, center, LFE, surround, rear order, the
        // same order DownmixLevels takes.
        for (int i = 0; i < bars.length; i++) {
            TextView text = texts[i];
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Bars moved from code show a preset; only the user's moves are custom levels.
                    if (updating.element) {
                        return;
                    }
                    GlobalSettingsActivity.setPercentText(activity, text, progress);
                    // All five bars are read again, not just the moved one, so the saved levels
                    // match what the dialog shows; progress 70 becomes a level of 0.7.
                    vm.setCustomLevels(new DownmixLevels(bars[0].getProgress() / 100F, bars[1].getProgress() / 100F,
                            bars[2].getProgress() / 100F, bars[3].getProgress() / 100F, bars[4].getProgress() / 100F));
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
        }
        // Reset sets every custom level to DEFAULT_LEVEL, then shows vm.customLevels on the bars
        // and texts through applyDownmixLevels with the shared flag. It leaves the chosen preset
        // as it is.
        reset.setOnClickListener(v -> {
            float level = DownmixPresets.DEFAULT_LEVEL;
            vm.setCustomLevels(new DownmixLevels(level, level, level, level, level));
            GlobalSettingsActivity.applyDownmixLevels(updating, bars[0], texts[0], bars[1], texts[1], bars[2], texts[2],
                    bars[3], texts[3], bars[4], texts[4], activity, vm.customLevels);
        });
        // Called once before the dialog shows, so it opens with the bars set for the stored
        // preset.
        GlobalSettingsActivity.updateDownmixPresetUi(layout, bars[0], bars[1], bars[2], bars[3], bars[4], reset, activity,
                updating, texts[0], texts[1], texts[2], texts[3], texts[4], current);
        // The dialog has no buttons: each change is saved as it is made, so closing it needs no
        // confirm step.
        new AlertDialog.Builder(activity).setTitle(R.string.settings_downmix_config).setView(view).show();
    }
}

/*
 * Observes one setting for the settings screen. kind picks the activity view to update: a switch
 * for boolean settings, or a text row for string settings, whose keys SettingsLabels turns into
 * display labels.
 */
package callbacks;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.calrenix.player.R;
import com.calrenix.player.ui.GlobalSettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import util.SettingsLabels;

/** Shows a setting's current value in its row of the settings screen; the kind names the row. */
public final class SettingValueHandler implements Function1<Object, Unit> {
    private final GlobalSettingsActivity activity;
    private final int kind;

    public SettingValueHandler(GlobalSettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object value) {
        // Kinds 14 and 16 have no case, so a handler made with either of them updates nothing.
        switch (kind) {
            case 0: check(activity.showIndexSwitch, value); break;
            case 1: check(activity.showClockSwitch, value); break;
            case 2: label(activity.pauseDimValue, value); break;
            case 3: check(activity.tunnelingSwitch, value); break;
            case 4: check(activity.dvSwitch, value); break;
            case 5:
                check(activity.afrSwitch, value);
                // The AFR row also shows an on or off summary, driven by the same value as its
                // switch.
                activity.afrSummary.setText(Boolean.TRUE.equals(value) ? R.string.state_on : R.string.state_off);
                break;
            case 6: check(activity.afrResolutionSwitch, value); break;
            case 7: check(activity.afrFpsCorrectionSwitch, value); break;
            case 8: check(activity.afrDoubleRefreshSwitch, value); break;
            case 9: check(activity.afrSkip24Switch, value); break;
            case 10: label(activity.afrPauseSummary, value); break;
            case 11: check(activity.afrSkipShortsSwitch, value); break;
            case 12: label(activity.decoderValue, value); break;
            case 13:
                check(activity.skipSilenceSwitch, value);
                activity.skipSilenceSummary.setText(Boolean.TRUE.equals(value) ? R.string.state_on : R.string.state_off);
                break;
            case 15: label(activity.boostSummary, value); break;
            case 17: label(activity.audioLangValue, value); break;
            case 18: label(activity.subLangValue, value); break;
            case 19: check(activity.downmixSwitch, value); break;
            case 20: label(activity.swipeActionValue, value); break;
            case 21: check(activity.rememberZoomSwitch, value); break;
        }
        return Unit.INSTANCE;
    }

    private static void check(SwitchCompat view, Object value) {
        // Boolean.TRUE.equals accepts anything: null or a non-Boolean value leaves the switch off.
        view.setChecked(Boolean.TRUE.equals(value));
    }

    private void label(TextView view, Object value) {
        // The cast requires the setting's LiveData to hold a String; another type throws
        // ClassCastException, while null passes the cast and goes on to getLabel.
        view.setText(SettingsLabels.getLabel(activity, (String) value));
    }
}

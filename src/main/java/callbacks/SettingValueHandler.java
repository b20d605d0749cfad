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
        GlobalSettingsActivity a = activity;
        switch (kind) {
            case 0: check(a.showIndexSwitch, value); break;
            case 1: check(a.showClockSwitch, value); break;
            case 2: label(a.pauseDimValue, value); break;
            case 3: check(a.tunnelingSwitch, value); break;
            case 4: check(a.dvSwitch, value); break;
            case 5:
                check(a.afrSwitch, value);
                a.afrSummary.setText(Boolean.TRUE.equals(value) ? R.string.state_on : R.string.state_off);
                break;
            case 6: check(a.afrResolutionSwitch, value); break;
            case 7: check(a.afrFpsCorrectionSwitch, value); break;
            case 8: check(a.afrDoubleRefreshSwitch, value); break;
            case 9: check(a.afrSkip24Switch, value); break;
            case 10: label(a.afrPauseSummary, value); break;
            case 11: check(a.afrSkipShortsSwitch, value); break;
            case 12: label(a.decoderValue, value); break;
            case 13:
                check(a.skipSilenceSwitch, value);
                a.skipSilenceSummary.setText(Boolean.TRUE.equals(value) ? R.string.state_on : R.string.state_off);
                break;
            case 15: label(a.boostSummary, value); break;
            case 17: label(a.audioLangValue, value); break;
            case 18: label(a.subLangValue, value); break;
            case 19: check(a.downmixSwitch, value); break;
            case 20: label(a.swipeActionValue, value); break;
            case 21: check(a.rememberZoomSwitch, value); break;
        }
        return Unit.INSTANCE;
    }

    private static void check(SwitchCompat view, Object value) {
        view.setChecked(Boolean.TRUE.equals(value));
    }

    private void label(TextView view, Object value) {
        view.setText(SettingsLabels.getLabel(activity, (String) value));
    }
}

/*
 * Maps a stored option key to the text the settings screen shows for it. Fixed keys come from
 * string resources, numbers with a unit suffix are formatted, and anything else is taken as a
 * language code. The fixed keys, including "" and "device", are matched before the pattern checks
 * and the language lookup.
 */
package util;

import android.content.Context;

import com.calrenix.player.R;

import java.util.Locale;

/** The text the settings screen shows for a stored option key. */
public final class SettingsLabels {
    private SettingsLabels() {
    }

    public static String getLabel(Context context, String key) {
        switch (key) {
            case "hw":
                return context.getString(R.string.decoder_hw);
            case "sw":
                return context.getString(R.string.decoder_sw);
            case "none":
                return context.getString(R.string.swipe_none);
            case "seek":
                return context.getString(R.string.swipe_seek);
            case "volume":
                return context.getString(R.string.swipe_volume);
            case "":
                return context.getString(R.string.lang_none);
            case "device":
                return context.getString(R.string.lang_device);
            case "STANDARD":
                return context.getString(R.string.preset_standard);
            case "DIALOG":
                return context.getString(R.string.preset_dialog);
            case "CUSTOM":
                return context.getString(R.string.preset_custom);
            default:
                break;
        }
        // Volume boost in decibels ("6dB"), pause in seconds ("2s"), dimming in percent ("50%").
        if (key.matches("\\d+dB")) {
            // The "dB" suffix is two characters long: "6dB" gives 6 and the boost label, while
            // "0dB" gives the off label.
            int db = Integer.parseInt(key.substring(0, key.length() - 2));
            return db == 0 ? context.getString(R.string.boost_off) : context.getString(R.string.boost_db, db);
        }
        if (key.matches("\\d+s")) {
            // "2s" gives 2 and the seconds label; "0s" gives the no-pause label.
            int seconds = Integer.parseInt(key.substring(0, key.length() - 1));
            return seconds == 0 ? context.getString(R.string.pause_none) : context.getString(R.string.pause_seconds, seconds);
        }
        if (key.matches("\\d+%")) {
            return key;
        }
        // Otherwise a language code: its name in the app's language, or the code if unknown.
        String name = new Locale(key).getDisplayLanguage(new Locale("ru"));
        if (name.isEmpty() || name.equals(key)) {
            return key;
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}

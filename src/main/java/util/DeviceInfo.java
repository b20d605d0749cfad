/*
 * Joins the maker, the model and the Android release from Build into one line of text.
 */
package util;

import android.content.Context;
import android.os.Build;

/** Describes the device the app runs on. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String describe(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }
}

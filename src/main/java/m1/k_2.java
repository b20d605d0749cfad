package m1;

import android.content.Context;
import android.os.Build;

/** Describes the device the app runs on. */
public final class k_2 {
    private k_2() {
    }

    public static String J(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }
}

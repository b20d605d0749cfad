/*
 * Registered with the back dispatcher, it ends the app's own process on back, so nothing under the
 * crash screen is resumed.
 */
package callbacks;

import android.os.Process;

import androidx.activity.OnBackPressedCallback;

/** Back on the crash screen closes the app, whose state the crash broke, instead of going back into it. */
public final class CrashBackCallback extends OnBackPressedCallback {
    public CrashBackCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public void handleOnBackPressed() {
        Process.killProcess(Process.myPid());
    }
}

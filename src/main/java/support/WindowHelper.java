/*
 * Window.setColorMode exists only from API 26, so callers must check the version before calling
 * configureWindow.
 */
package support;

import android.content.pm.ActivityInfo;
import android.view.Window;

/** Window set-up of API 26 and later for the player. */
public final class WindowHelper {
    private WindowHelper() {
    }

    /** Asks for the display's HDR colour mode, so video is not drawn in the narrow default gamut. */
    public static void configureWindow(Window window) {
        window.setColorMode(ActivityInfo.COLOR_MODE_HDR);
    }
}

/*
 * Holds only static helpers; applying the cutout mode lets the player's window extend into cutouts
 * on the short screen edges.
 */
package display;

import android.view.WindowManager;

/** Window attributes of API 28 and later for the player. */
public final class WindowAttributesHelper {
    private WindowAttributesHelper() {
    }

    /** Video draws into the display cutout area on the short edges. */
    public static void applyDisplayCutoutMode(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}

/*
 * Posted by the settings screen, so that the decoder row gets focus on a later pass of the UI
 * thread; run does the same whatever kind holds.
 */
package runnables;

import com.calrenix.player.ui.GlobalSettingsActivity;

/** A task the settings screen posts; kind 4 gives the decoder row focus. */
public final class ActivityRunnable implements Runnable {
    private final int kind;
    private final GlobalSettingsActivity activity;

    public ActivityRunnable(int kind, GlobalSettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.itemDecoder.requestFocus();
    }
}

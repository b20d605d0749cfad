/*
 * Posted by the settings screen for one row: run first focuses the view, then smoothly scrolls the
 * screen's scroll view until the row's top edge, as given by getTop, sits at the top.
 */
package runnables;

import android.view.View;

import com.calrenix.player.ui.GlobalSettingsActivity;

/** A task the settings screen posts for one view; kind 12 focuses the row and scrolls it into sight. */
public final class ActivityViewRunnable implements Runnable {
    private final GlobalSettingsActivity activity;
    private final int kind;
    private final View view;

    public ActivityViewRunnable(GlobalSettingsActivity activity, int kind, View view) {
        this.activity = activity;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
        activity.scrollView.smoothScrollTo(0, view.getTop());
    }
}

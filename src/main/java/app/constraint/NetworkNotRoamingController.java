/*
 * Constraint controller over NetworkState for work whose required network type is 4. The work
 * stays held back while the network is disconnected or, on API 24 and later, roaming.
 */
package app.constraint;

import android.os.Build;

import logging.ProgressUpdater;

import tracker.NetworkState;

import work.WorkItem;

import webview.ControllerTracker;

public final class NetworkNotRoamingController extends ConstraintController<NetworkState> {

    public static final String TAG = ProgressUpdater.prefixedTag("NetworkNotRoamingCtrlr");

    @Override
    public final boolean matchesWorkSpec(WorkItem workItem) {
        // Only the exact value 4 matches; any other value leaves the item untracked by this
        // controller.
        return workItem.constraints.requiredNetworkType == 4;
    }

    @Override
    public final boolean isSatisfied(NetworkState value) {
        // Below API 24 roaming is ignored, so a connected roaming network counts as met.
        if (Build.VERSION.SDK_INT < 24) {
            ProgressUpdater.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return !value.connected;
        }
        // Returns true, meaning held back, when disconnected or when notRoaming is false:
        // connected and roaming gives true.
        return !value.connected || !value.notRoaming;
    }

    public NetworkNotRoamingController(ControllerTracker tracker) {
        super(tracker);
    }
}

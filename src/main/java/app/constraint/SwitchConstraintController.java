/*
 * Covers several constraints in one class, chosen by the kind passed to the constructor.
 * matchesWorkSpec and isSatisfied switch on the same kind, so the tracker must supply the value
 * type that kind expects: Boolean for 0, 1 and the default case, NetworkState for 2 and 3.
 */
package app.constraint;

import android.os.Build;

import tracker.NetworkState;

import work.WorkItem;

import webview.ControllerTracker;

/**
 * Constraint controller whose constraint is picked by {@code kind}: 0 charging, 1 device idle,
 * 2 connected network, 3 unmetered network, anything else storage not low.
 */
public final class SwitchConstraintController extends ConstraintController {

    /**
     * Fixed at construction; any value outside 0 to 3, including negatives, selects the storage
     * case.
     */
    public final int kind;

    public SwitchConstraintController(ControllerTracker tracker, int kind) {
        super(tracker);
        this.kind = kind;
    }

    @Override
    public final boolean matchesWorkSpec(WorkItem workItem) {
        switch (kind) {
            case 0:
                return workItem.constraints.requiresCharging;
            case 1:
                return workItem.constraints.requiresDeviceIdle;
            case 2:
                return workItem.constraints.requiredNetworkType == 2;
            case 3:
                // On API 30 and later, type 6 is grouped with type 3 under the unmetered check.
                return (workItem.constraints.requiredNetworkType == 3)
                        || (Build.VERSION.SDK_INT >= 30 && workItem.constraints.requiredNetworkType == 6);
            default:
                return workItem.constraints.requiresStorageNotLow;
        }
    }

    /**
     * The raw superclass makes the value an Object. The casts below throw ClassCastException on a
     * mismatched type, and unboxing relies on notifyListener never passing null.
     */
    @Override
    public final boolean isSatisfied(Object value) {
        switch (kind) {
            case 0: {
                Boolean isCharging = (Boolean) value;
                return !isCharging;
            }
            case 1: {
                Boolean isDeviceIdle = (Boolean) value;
                return !isDeviceIdle;
            }
            case 2: {
                NetworkState state = (NetworkState) value;
                // From API 26 the network must also be validated, so a connected but unvalidated
                // network gives true and keeps the work held.
                if (Build.VERSION.SDK_INT >= 26) {
                    return !state.connected || !state.validated;
                } else {
                    return !state.connected;
                }
            }
            case 3: {
                NetworkState networkState = (NetworkState) value;
                // A metered connection gives true, so only a connected, unmetered network releases
                // the work.
                return !networkState.connected || networkState.metered;
            }
            default: {
                Boolean isStorageNotLow = (Boolean) value;
                return !isStorageNotLow;
            }
        }
    }
}

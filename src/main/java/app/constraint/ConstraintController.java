/*
 * Keeps the ids of work items that depend on one constraint and reports to a listener whether that
 * constraint currently holds for them. replace rebuilds the id list and registers this controller
 * with the shared ControllerTracker, whose lock guards its listener set and current state. The
 * first controller to register triggers the tracker's initial read and startTracking.
 * notifyListener turns a value into a callback: if isSatisfied returns false, the met ids go to
 * the ConstraintsTracker's callback, and if it returns true or the value is null, all ids are
 * reported as not met. Subclasses supply only matchesWorkSpec and isSatisfied.
 */
package app.constraint;

import java.util.ArrayList;

import logging.ProgressUpdater;

import work.WorkItem;

import tracker.ConstraintsCallback;
import tracker.ConstraintsTracker;

import webview.ControllerTracker;

/**
 * A {@link ConstraintController} is responsible for determining whether a given dependency is met
 * or not.
 * <p>
 * It tracks {@link WorkItem}s that use a particular constraint,
 * and notifies them when the constraint has been met or not met.
 * <p>
 * This encapsulates all the logic around a particular constraint e.g. battery not low or network
 * connection.
 *
 * @param <T> The type of the value that is used to decide if the constraint is met or not.
 */
public abstract class ConstraintController<T> {

    /**
     * A {@link ConstraintListener} object that listens to changes in the status of the constraints
     * (i.e. satisfied vs unsatisfied)
     */
    public ConstraintListener listener;

    /**
     * A list of the ids for {@link WorkItem} that are tracking this
     * constraint.
     */
    public final ArrayList<String> matchingIds = new ArrayList<>();

    /**
     * The last value taken from the tracker. This is sometimes null.
     */
    public T currentValue;

    /**
     * The {@link ControllerTracker} that supplies the value this controller checks.
     */
    public final ControllerTracker tracker;

    /**
     * The tracker may be shared by several controllers; replace adds this one to its listener set
     * or removes it.
     */
    public ConstraintController(ControllerTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Replaces the tracked work with the matching items of {@code workItems}.
     *
     * @param workItems the new {@link WorkItem}s.
     */
    public final void replace(Iterable<WorkItem> workItems) {
        // Cleared first so that ids from an earlier call never survive, even when no item matches
        // now.
        matchingIds.clear();

        // Add matching work ids.
        for (WorkItem workItem : workItems) {
            if (matchesWorkSpec(workItem)) matchingIds.add(workItem.id);
        }

        // With nothing to track, the controller leaves the tracker; notifyListener then does
        // nothing because matchingIds is empty.
        if (matchingIds.isEmpty()) {
            tracker.untrack(this);
        } else {
            ControllerTracker controllerTracker = tracker;
            synchronized (controllerTracker.lock) {
                // add returns false when this controller is already registered, so the initial
                // read, startTracking and the value refresh happen only on first registration.
                if (controllerTracker.listeners.add(this)) {
                    // The first listener reads the initial state and starts tracking.
                    if (controllerTracker.listeners.size() == 1) {
                        controllerTracker.currentState = controllerTracker.getInitialState();
                        ProgressUpdater.get().debug(ControllerTracker.TAG,
                                String.format("%s: initial state = %s", controllerTracker.getClass().getSimpleName(),
                                        controllerTracker.currentState));
                        controllerTracker.startTracking();
                    }
                    // Unchecked cast: if the tracker's state is not a T, the error surfaces later
                    // as a ClassCastException inside isSatisfied.
                    currentValue = (T) controllerTracker.currentState;
                    notifyListener(listener, currentValue);
                }
            }
        }
        // Runs on every path, so an already registered controller reports its new id list with the
        // value it already holds; a newly registered one has notified once above and does so again
        // here.
        notifyListener(listener, currentValue);
    }

    /**
     * Checks whether this {@link WorkItem} is tracked by this controller.
     *
     * @param workItem the {@link WorkItem} to check for
     * @return {@code true} if this {@link WorkItem} is tracked by this controller
     */
    public abstract boolean matchesWorkSpec(WorkItem workItem);

    /**
     * Returns whether the tracked work is still constrained by the current value.
     *
     * @param value The current value which can tell us if the constraint is met
     * @return {@code true} if the constraint is not met, {@code false} otherwise
     */
    public abstract boolean isSatisfied(T value);

    /**
     * Notify listener of changes to any {@link WorkItem} constraints handled by this
     * Controller.
     *
     * @param value The value that can tell us if the constraint is met
     */
    public final void notifyListener(ConstraintListener listener, T value) {
        // With no ids or no listener, no callback is made at all.
        if (!matchingIds.isEmpty() && listener != null) {
            // isSatisfied returning true means the work is still held back, so only a non-null
            // value for which it returns false counts as met. A null value, as before the first
            // read, reports every id as not met.
            if (value != null && !isSatisfied(value)) {
                ArrayList<String> ids = this.matchingIds;
                // The listener must be a ConstraintsTracker; any other implementation fails here
                // with a ClassCastException.
                ConstraintsTracker constraintsTracker = (ConstraintsTracker) listener;
                synchronized (constraintsTracker.lock) {
                    ArrayList<String> metIds = new ArrayList<>();
                    // Each id is checked against all of its constraints, not just this one, so an
                    // id whose other constraints fail is left out of metIds.
                    for (String id : ids) {
                        if (constraintsTracker.areAllConstraintsMet(id)) {
                            ProgressUpdater.get().debug(ConstraintsTracker.TAG, "Constraints met for " + id);
                            metIds.add(id);
                        }
                    }
                    ConstraintsCallback callback = constraintsTracker.callback;
                    if (callback != null) {
                        // Called even when metIds is empty; for example, a single tracked id whose
                        // other constraints are unmet yields an empty list.
                        callback.onAllConstraintsMet(metIds);
                    }
                }
            } else {
                ((ConstraintsTracker) listener).onConstraintNotMet(matchingIds);
            }
        }
    }
}

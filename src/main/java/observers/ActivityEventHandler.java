/*
 * Receives the view model's UiEvents for PlayerActivity: completion marks the activity and
 * finishes it, while an error shows its message as a long toast and leaves the screen open.
 */
package observers;

import android.widget.Toast;

import com.calrenix.player.ui.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import model.UiEvent;

/** Handles an event of the player's view model in its activity; kind 2 is PlayerActivity's. */
public final class ActivityEventHandler implements Function1<Object, Unit> {
    public final int kind;
    public final Object target;

    public ActivityEventHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke(Object value) {
        if (kind != 2) {
            // Kinds other than 2 are rejected, so a handler built with any other kind fails on its
            // first event.
            throw new IllegalArgumentException("kind " + kind);
        }
        PlayerActivity activity = (PlayerActivity) target;
        UiEvent event = (UiEvent) value;
        if (event.kind == UiEvent.COMPLETED) {
            // The caller's result then reports the duration and end_by "completion".
            activity.playbackCompleted = true;
            activity.finish();
        } else {
            Toast.makeText(activity, event.message, Toast.LENGTH_LONG).show();
        }
        return Unit.INSTANCE;
    }
}

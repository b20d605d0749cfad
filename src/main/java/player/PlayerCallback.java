/*
 * Turns each of InputHandler's four hooks into one object: the kind given at construction picks
 * which fragment action invoke runs. The fragment's controls and hide timer are read from its
 * fields at call time, so they must be built before the first call. Showing the controls also
 * restarts the timer, so they hide again after its delay.
 */
package player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The fragment's actions that InputHandler calls; kind picks the action. */
public final class PlayerCallback implements Function0<Unit> {
    public static final int RESET_HIDE_TIMER = 0;
    public static final int SHOW_CONTROLS = 1;
    public static final int NAVIGATE_UP = 2;
    public static final int NAVIGATE_DOWN = 3;

    public final int kind;
    public final PlayerFragment fragment;

    public PlayerCallback(int kind, PlayerFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case RESET_HIDE_TIMER:
                fragment.timerController.restart();
                break;
            case SHOW_CONTROLS:
                fragment.playerControls.showControls();
                fragment.timerController.restart();
                break;
            case NAVIGATE_UP:
                // From the seek bar up to the control row.
                fragment.playerControls.playPauseButton.requestFocus();
                break;
            case NAVIGATE_DOWN:
                fragment.playerControls.seekBar.requestFocus();
                break;
            default:
                // An unknown kind fails only at the first call, because the constructor accepts
                // any int.
                throw new IllegalArgumentException("kind " + kind);
        }
        return Unit.INSTANCE;
    }
}

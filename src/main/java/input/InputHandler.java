/*
 * Holds the shared state for remote key handling: the last key and its time, the repeat count, and
 * the pending seek. Both handlers run on the main looper, so the two reusable runnables change
 * these fields on the UI thread, the same thread as key events.
 */
package input;

import android.os.Handler;
import android.os.Looper;

import player.PlayerCallback;

import viewmodel.PlayerViewModel;

/** The remote's state between key presses; PlayerActivity.dispatchKeyEvent holds the rules. */
public final class InputHandler {
    public final PlayerControls controls;
    public final PlayerViewModel viewModel;
    public final PlayerCallback resetHideTimer;
    public final PlayerCallback showControls;
    public final PlayerCallback onNavigateUp;
    public final PlayerCallback onNavigateDown;
    public final Handler seekHandler = new Handler(Looper.getMainLooper());
    public final Handler repeatHandler = new Handler(Looper.getMainLooper());
    public final InputRunnable seekCommitRunnable = new InputRunnable(0, this);
    public final InputRunnable repeatResetRunnable = new InputRunnable(1, this);
    public int lastKeyCode;
    public long lastKeyTime;
    public int repeatCount;
    /** The seek target waiting to be committed, -1 when none. */
    public long pendingSeekPosition = -1L;
    /**
     * The offset the pending seek has built up; the commit runnable resets it to 0 together with
     * the pending position.
     */
    public long seekDelta;

    public InputHandler(PlayerControls controls, PlayerViewModel viewModel, PlayerCallback resetHideTimer,
            PlayerCallback showControls, PlayerCallback onNavigateUp, PlayerCallback onNavigateDown) {
        this.controls = controls;
        this.viewModel = viewModel;
        this.resetHideTimer = resetHideTimer;
        this.showControls = showControls;
        this.onNavigateUp = onNavigateUp;
        this.onNavigateDown = onNavigateDown;
    }
}

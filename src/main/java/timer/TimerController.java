/*
 * Uses one runnable on the main looper to hide the controls. restart removes any pending run and
 * posts a new one HIDE_DELAY_MS later, so each call pushes the hide 5 seconds further out. stop
 * only removes the pending run.
 */
package timer;

import android.os.Handler;
import android.os.Looper;

import input.PlayerControls;

/** The controls' hide timer: they hide after a while without a key. */
public final class TimerController implements Runnable {
    public static final long HIDE_DELAY_MS = 5000L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PlayerControls controls;

    public TimerController(PlayerControls controls) {
        this.controls = controls;
    }

    public void restart() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, HIDE_DELAY_MS);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        controls.hideControls();
    }
}

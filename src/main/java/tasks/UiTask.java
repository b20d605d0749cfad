/*
 * Runs one small UI-thread step picked by kind, with target cast to the type that kind expects: a
 * dialog, MainActivity, the web bridge, the external-player launcher, a view or the web view
 * controller. If a target doesn't match its kind, the cast throws ClassCastException when the task
 * runs. An unknown kind throws IllegalArgumentException.
 */
package tasks;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.main.ExternalPlayerLauncher;
import app.main.WebBridge;

import ru.calrenix.web.ui.MainActivity;

import webview.WebViewController;

/** The app's small UI-thread tasks; kind picks the task and what target holds. */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                // The menu opens with its first row focused, for the remote.
                AlertDialog dialog = (AlertDialog) target;
                dialog.getListView().requestFocus();
                dialog.getListView().setSelection(0);
                break;
            }
            case 11:
                // The "press again to exit" window is over.
                ((MainActivity) target).backPressedOnce = false;
                // With the flag cleared, the next Back starts the double press again instead of
                // exiting.
                break;
            case 12:
                // The bridge's activity is cast to MainActivity, so this kind works only for a
                // bridge held by MainActivity.
                MainActivity.exitApp((MainActivity) ((WebBridge) target).activity);
                break;
            case 14:
                Toast.makeText(((ExternalPlayerLauncher) target).activity, "Плеер по умолчанию сброшен", Toast.LENGTH_SHORT).show();
                break;
            // Kind 13 has no break and falls through, so it and kind 15 both just focus target as
            // a View.
            case 13:
                // The track dialog opens with its first option focused.
            case 15:
                ((View) target).requestFocus();
                break;
            case 16:
                // The page has faded in: the remote's keys go to it.
                ((WebViewController) target).webView.requestFocus();
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}

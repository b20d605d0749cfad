/*
 * Runs the crash screen's two actions on the activity's fields. Kind 0 posts errorDetails as a
 * UTF-8 body to the report URL from AppPreferences behind a modal dialog. Any other kind puts the
 * same text on the clipboard. done does its work through runOnUiThread, so it may be called from
 * any thread.
 */
package callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.calrenix.player.R;
import com.calrenix.player.ui.CrashActivity;
import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Handler;

import java.nio.charset.StandardCharsets;

import prefs.AppPreferences;

/** The crash screen's buttons: kind 0 sends the report, kind 1 copies the details. */
public final class CrashClickListener implements View.OnClickListener {
    private final CrashActivity activity;
    private final int kind;

    public CrashClickListener(CrashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Every kind other than 0, not only 1, copies the details.
        if (kind == 0) {
            // Not cancelable, so the wait cannot be dismissed while the request runs; only done
            // closes it.
            activity.loadingDialog = new AlertDialog.Builder(activity).setMessage(R.string.crash_report_sending)
                    .setCancelable(false).show();
            // The null parameter list sends no query parameters; the body is the details text
            // alone.
            Fuel.INSTANCE.post(AppPreferences.crashReportUrl(), null)
                    .body(activity.errorDetails, StandardCharsets.UTF_8)
                    .responseString(new Handler<String>() {
                        @Override
                        public void success(String answer) {
                            // Any answer counts as sent; the response text is not read.
                            done(R.string.crash_report_sent);
                        }

                        @Override
                        public void failure(FuelError error) {
                            done(R.string.crash_report_failed);
                        }
                    });
        } else {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("errorDetails", activity.errorDetails));
            Toast.makeText(activity, R.string.crash_details_copied, Toast.LENGTH_SHORT).show();
        }
    }

    /** Closes the waiting dialog and says how the report went; the screen stays usable. */
    private void done(int message) {
        activity.runOnUiThread(() -> {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        });
    }
}

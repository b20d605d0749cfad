/*
 * UI-thread step that follows an update check or download, with kind set by the constructor used.
 * The UpdateInfo constructor shows the update dialog or, unless silent, a no-updates toast. The
 * dialog constructor closes the progress dialog and, unless silent, shows a download-failed toast.
 */
package app.main;

import ru.calrenix.web.ui.MainActivity;

import update.UpdateInfo;
import kotlin.jvm.internal.Intrinsics;

public final class UiUpdateRunnable implements Runnable {
	public final Object target;
	public final boolean silent;
	public final MainActivity activity;
	public final int kind;

	public UiUpdateRunnable(androidx.appcompat.app.AlertDialog progressDialog, boolean silent, MainActivity activity) {
		this.kind = 1;
		this.target = progressDialog;
		this.silent = silent;
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity activity1;
		switch (kind) {
			case 0:
				activity1 = this.activity;
				Intrinsics.checkNotNullParameter(activity1, "this$0");
				UpdateInfo info = (UpdateInfo) this.target;
				// A null info covers both no newer version and a failed check, because
				// UpdateCheckTask passes null in both cases.
				if (info != null) {
					MainActivity.showUpdateDialog(activity1, info);
					return;
				} else if (!silent) {
					android.widget.Toast.makeText(activity1, "Обновлений нет", 0).show();
					return;
				} else {
					return;
				}
			default:
				androidx.appcompat.app.AlertDialog progressDialog = (androidx.appcompat.app.AlertDialog) this.target;
				Intrinsics.checkNotNullParameter(progressDialog, "$progressDialog");
				activity1 = this.activity;
				Intrinsics.checkNotNullParameter(activity1, "this$0");

				// Dismissing only a showing dialog avoids acting on one that is already closed.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (!silent) {
					android.widget.Toast.makeText(activity1, "Не удалось скачать обновление", 1).show();
				}
		}
	}

	public UiUpdateRunnable(UpdateInfo info, MainActivity activity, boolean silent) {
		this.kind = 0;
		this.target = info;
		this.activity = activity;
		this.silent = silent;
	}
}

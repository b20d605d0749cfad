/*
 * Positive-button handler shared by two dialogs, with kind choosing the behavior. Kind 0 saves a
 * typed custom domain and recreates the activity. Any other value shows a non-cancelable progress
 * dialog and starts a PlaybackStarter on a new thread with the update info. The view and target
 * fields are cast differently for each kind, so callers must pass an EditText and a DomainMenu for
 * 0, and a MainActivity and an UpdateInfo otherwise.
 */
package app.main;

import kotlin.text.StringsKt;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.calrenix.web.ui.MainActivity;

import prefs.AppPreferences;

import update.UpdateInfo;
import kotlin.jvm.internal.Intrinsics;

public final class DialogActionListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final Object target;
	public final KeyEvent.Callback view;

	public DialogActionListener(KeyEvent.Callback view, Object target, int kind) {
		this.kind = kind;
		this.view = view;
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		switch (this.kind) {
			case 0:
				EditText input = (EditText) view;
				Intrinsics.checkNotNullParameter(input, "$input");
				DomainMenu menu = (DomainMenu) target;
				Intrinsics.checkNotNullParameter(menu, "this$0");

				// Surrounding whitespace is trimmed, so a blank entry like "  " becomes empty and
				// is ignored, leaving the stored domain and the activity untouched.
				String domain = StringsKt.trim((CharSequence) input.getText().toString()).toString();
				if (domain.length() > 0) {
					AppPreferences.AppPrefs.edit().putString("chosen_domain", domain).apply();
					// The activity is recreated only after the edit has been applied, so it starts
					// again with the new chosen_domain.
					menu.activity.recreate();
				}

				break;
			default:
				MainActivity mainActivity = (MainActivity) view;
				Intrinsics.checkNotNullParameter(mainActivity, "this$0");
				UpdateInfo info = (UpdateInfo) target;
				Intrinsics.checkNotNullParameter(info, "$info");

				float density = mainActivity.getResources().getDisplayMetrics().density;
				// Converts dp to pixels: at density 2.0 the padding is 48 px, and the 12 dp top
				// margin below becomes 24 px.
				int padding = (int) (24 * density);

				TextView textView = new TextView(mainActivity);
				textView.setText("Подготовка к скачиванию…");

				ProgressBar progressBar = new ProgressBar(mainActivity, null, android.R.attr.progressBarStyleHorizontal);
				// The bar starts indeterminate, and setMax(100) gives it a 0 to 100 scale if it is
				// switched to determinate.
				progressBar.setIndeterminate(true);
				progressBar.setMax(100);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
				layoutParams.topMargin = (int) (12 * density);
				progressBar.setLayoutParams(layoutParams);

				LinearLayout layout = new LinearLayout(mainActivity);
				layout.setOrientation(1);
				layout.setPadding(padding, padding, padding, padding);
				layout.addView(textView);
				layout.addView(progressBar);

				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mainActivity);
				builder.setTitle("Загрузка обновления");
				builder.setView(layout);
				// Back presses and outside taps leave the dialog open; the task started below
				// receives the dialog and both widgets.
				builder.setCancelable(false);
				androidx.appcompat.app.AlertDialog dialog = builder.create();
				Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
				dialog.show();

				PlaybackStarter download = new PlaybackStarter(mainActivity, info, progressBar, textView, dialog);
				// Arguments are start true, non-daemon, no class loader, no name and default
				// priority (-1), so the work begins at once off the UI thread.
				kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, download);
		}
	}
}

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
	public final Object context;
	public final KeyEvent.Callback view;

	public DialogActionListener(KeyEvent.Callback view, Object context, int i) {
		this.kind = i;
		this.view = view;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		switch (this.kind) {
			case 0:
				EditText input = (EditText) view;
				Intrinsics.checkNotNullParameter(input, "$input");
				DomainMenu menu = (DomainMenu) context;
				Intrinsics.checkNotNullParameter(menu, "this$0");

				String domain = StringsKt.trim((CharSequence) input.getText().toString()).toString();
				if (domain.length() > 0) {
					AppPreferences.AppPrefs.edit().putString("chosen_domain", domain).apply();
					menu.activity.recreate();
				}

				break;
			default:
				MainActivity mainActivity = (MainActivity) view;
				Intrinsics.checkNotNullParameter(mainActivity, "this$0");
				UpdateInfo info = (UpdateInfo) context;
				Intrinsics.checkNotNullParameter(info, "$info");

				float density = mainActivity.getResources().getDisplayMetrics().density;
				int padding = (int) (24 * density);

				TextView textView = new TextView(mainActivity);
				textView.setText("Подготовка к скачиванию…");

				ProgressBar progressBar = new ProgressBar(mainActivity, null, android.R.attr.progressBarStyleHorizontal);
				ProgressBar progress = progressBar;
				progress.setIndeterminate(true);
				progress.setMax(100);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
				layoutParams.topMargin = (int) (12 * density);
				progress.setLayoutParams(layoutParams);

				LinearLayout linearLayout = new LinearLayout(mainActivity);
				LinearLayout layout = linearLayout;
				layout.setOrientation(1);
				layout.setPadding(padding, padding, padding, padding);
				layout.addView(textView);
				layout.addView(progress);

				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mainActivity);
				builder.setTitle("Загрузка обновления");
				builder.setView(layout);
				builder.setCancelable(false);
				androidx.appcompat.app.AlertDialog show = builder.create();
				Intrinsics.checkNotNullExpressionValue(show, "create(...)");
				androidx.appcompat.app.AlertDialog dialog = show;
				dialog.show();

				PlaybackStarter job = new PlaybackStarter(mainActivity, info, progress, textView, dialog);
				kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, job);
		}
	}
}

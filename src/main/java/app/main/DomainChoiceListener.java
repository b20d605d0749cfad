package app.main;

import android.content.DialogInterface;
import android.widget.EditText;

import prefs.AppPreferences;
import kotlin.jvm.internal.Intrinsics;

public final class DomainChoiceListener implements DialogInterface.OnClickListener {
	public final DomainMenu owner;
	public final String domain;
	public final boolean prefillCurrent;

	public DomainChoiceListener(DomainMenu owner, String domain, boolean prefillCurrent) {
		this.owner = owner;
		this.domain = domain;
		this.prefillCurrent = prefillCurrent;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		DomainMenu menu = this.owner;
		Intrinsics.checkNotNullParameter(menu, "this$0");
		String currentChosenDomain = this.domain;
		Intrinsics.checkNotNullParameter(currentChosenDomain, "$currentChosenDomain");

		dialogInterface.dismiss();
		if (i == DomainMenu.DOMAINS.size()) {
			// Custom domain
			String current = prefillCurrent ? currentChosenDomain : null;
			String current2 = current == null ? "" : current;

			EditText input = new EditText(menu.activity);
			input.setText(current2);
			input.setHint("example.com");
			EditText editText = input;
			editText.setSingleLine();
			EditText view = editText;

			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(menu.activity);
			builder.setTitle("Свой домен");
			builder.setView(view);
			builder.setPositiveButton("Применить", new DialogActionListener(view, menu, 0));
			builder.setNegativeButton("Отмена", null);
			builder.setCancelable(true);
			builder.create().show();
		} else {
			DomainMenu ownerMenu = menu;
			String chosenDomain = ((DomainOption) DomainMenu.DOMAINS.get(i)).chosenDomain;
			Intrinsics.checkNotNullParameter(chosenDomain, "value");
			AppPreferences.AppPrefs.edit().putString("chosen_domain", chosenDomain).apply();
			ownerMenu.activity.recreate();
		}
	}
}

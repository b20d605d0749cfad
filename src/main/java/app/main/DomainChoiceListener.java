/*
 * Handles a tap in the picker built by DomainMenu.showDomainPicker. An index below DOMAINS.size()
 * picks a preset domain, which is saved to chosen_domain before the activity is recreated. The
 * extra last index opens a text-entry dialog whose apply button is handled by DialogActionListener
 * kind 0.
 */
package app.main;

import android.content.DialogInterface;
import android.widget.EditText;

import prefs.AppPreferences;
import kotlin.jvm.internal.Intrinsics;

public final class DomainChoiceListener implements DialogInterface.OnClickListener {
	public final DomainMenu owner;
	public final String domain;
	/**
	 * True when the stored domain matched no preset, so the entry box starts filled with that
	 * domain instead of empty.
	 */
	public final boolean prefillCurrent;

	public DomainChoiceListener(DomainMenu owner, String domain, boolean prefillCurrent) {
		this.owner = owner;
		this.domain = domain;
		this.prefillCurrent = prefillCurrent;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		DomainMenu menu = this.owner;
		Intrinsics.checkNotNullParameter(menu, "this$0");
		String currentChosenDomain = this.domain;
		Intrinsics.checkNotNullParameter(currentChosenDomain, "$currentChosenDomain");

		dialogInterface.dismiss();
		// The custom item is appended after all presets, so with two presets it sits at index 2.
		if (which == DomainMenu.DOMAINS.size()) {
			// Custom domain
			String current = prefillCurrent ? currentChosenDomain : null;
			String current2 = current == null ? "" : current;

			EditText input = new EditText(menu.activity);
			input.setText(current2);
			input.setHint("example.com");
			input.setSingleLine();

			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(menu.activity);
			builder.setTitle("Свой домен");
			builder.setView(input);
			builder.setPositiveButton("Применить", new DialogActionListener(input, menu, 0));
			builder.setNegativeButton("Отмена", null);
			builder.setCancelable(true);
			builder.create().show();
		} else {
			// The index maps straight onto DOMAINS because the picker lists preset labels in the
			// same order.
			String chosenDomain = ((DomainOption) DomainMenu.DOMAINS.get(which)).chosenDomain;
			Intrinsics.checkNotNullParameter(chosenDomain, "value");
			AppPreferences.AppPrefs.edit().putString("chosen_domain", chosenDomain).apply();
			menu.activity.recreate();
		}
	}
}

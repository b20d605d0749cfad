/*
 * Builds the dialogs for the main menu and for choosing a domain. showMenu runs a caller callback,
 * sets menuShown and shows a non-cancelable item list. Clicks, keys and dismissal of that list go
 * to listener classes that each receive this menu. showDomainPicker reads chosen_domain from
 * preferences, lists the DOMAINS presets plus a custom-entry item, and preselects the current
 * choice. The activity and the onUpdateCheck and onExit callbacks are held for those listeners to
 * use.
 */
package app.main;

import kotlin.collections.CollectionsKt;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import prefs.AppPreferences;
import kotlin.jvm.internal.Intrinsics;

public final class DomainMenu {
	public final androidx.appcompat.app.AppCompatActivity activity;
	public final kotlin.jvm.functions.Function1 onUpdateCheck;
	public final kotlin.jvm.functions.Function0 onExit;
	/**
	 * Set true each time showMenu opens the menu; nothing in this class clears it.
	 */
	public boolean menuShown;

	public DomainMenu(androidx.appcompat.app.AppCompatActivity activity, CheckUpdatesFunction checkUpdatesFunction, ExitAppFunction exitFunction) {
		Intrinsics.checkNotNullParameter(activity, "activity");
		this.activity = activity;
		this.onUpdateCheck = checkUpdatesFunction;
		this.onExit = exitFunction;
	}

	public final void showMenu(kotlin.jvm.functions.Function0 onShow) {
		String[] items = {"Назад", "Выбрать домен", "Проверить обновления", "Выйти из приложения"};
		// The callback runs before the dialog is built.
		onShow.invoke();
		this.menuShown = true;
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
		builder.setTitle("Меню");
		DialogInterface.OnClickListener menuClickListener = new PlayerDialogClickListener(this);
		builder.setItems(items, menuClickListener);
		builder.setCancelable(false);
		androidx.appcompat.app.AlertDialog dialog = builder.create();
		dialog.show();
		View view = dialog.getListView();
		if (view != null) {
			// Posting defers the UiTask until the list view has processed the dialog's show.
			view.post(new tasks.UiTask(10, dialog));
		}
		DialogInterface.OnKeyListener menuKeyListener = new DialogKeyListener(this);
		dialog.setOnKeyListener(menuKeyListener);
		DialogInterface.OnDismissListener menuDismissListener = new PlayerDialogDismissListener(this);
		dialog.setOnDismissListener(menuDismissListener);
	}

	public final void showDomainPicker() {
		// Falls back to the first preset when nothing is saved; the null check also covers a
		// stored null.
		String currentDomain = AppPreferences.AppPrefs.getString("chosen_domain", "mirror-one.example");
		if (currentDomain == null) {
			currentDomain = "mirror-one.example";
		}
		// The current domain counts as custom when no preset option matches it
		boolean custom = true;
		List<DomainOption> list = DOMAINS;
		boolean isCollection = list instanceof Collection;
		int i = 0;
		// An empty DOMAINS list skips the search and leaves custom true.
		if (!isCollection || !list.isEmpty()) {
			Iterator<DomainOption> it = list.iterator();
			while (it.hasNext()) {
				if (Intrinsics.areEqual(it.next().chosenDomain, currentDomain)) {
					custom = false;
					break;
				}
			}
		}
		boolean isCustom = custom;
		// Presized to the preset count; the custom-entry label is appended after the loop.
		ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
		Iterator<DomainOption> it2 = list.iterator();
		while (it2.hasNext()) {
			labels.add(it2.next().label);
		}
		labels.add("Ввести свой домен...");
		String[] items = (String[]) labels.toArray(new String[0]);
		// Preselects the index of the matching preset, or the last item (the custom entry) when
		// none matched; with two presets and a custom domain, i becomes 2.
		if (!isCustom) {
			i = 0;
			while (true) {
				if (i >= list.size()) {
					i = -1;
					break;
				}
				if (Intrinsics.areEqual(list.get(i).chosenDomain, currentDomain)) {
					break;
				}
				i++;
			}
		} else {
			Intrinsics.checkNotNullParameter(items, "<this>");
			i = items.length - 1;
		}
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);

		builder.setTitle("Выбрать домен");
		// currentDomain and isCustom are passed to the listener so the custom-entry dialog can be
		// prefilled.
		builder.setSingleChoiceItems(items, i, new DomainChoiceListener(this, currentDomain, isCustom));
		builder.setCancelable(true);
		builder.create().show();
	}

	/**
	 * Order matters, because picker indices map straight onto this list and the custom item takes
	 * index DOMAINS.size().
	 */
	public static final List<DomainOption> DOMAINS = CollectionsKt.listOf(new DomainOption[]{new DomainOption("mirror-one.example", "mirror-one.example"), new DomainOption("mirror-two.example", "mirror-two.example"),});
}

/*
 * Dismiss listener tied to a DomainMenu. Its onDismiss is empty, so closing the dialog triggers no
 * action.
 */
package app.main;

import android.content.DialogInterface;

public final class PlayerDialogDismissListener implements DialogInterface.OnDismissListener {
    public final DomainMenu owner;

    public PlayerDialogDismissListener(DomainMenu domainMenu) {
        this.owner = domainMenu;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}

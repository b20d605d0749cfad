/*
 * Maps the item positions of a DomainMenu dialog to actions. Position 0 dismisses the dialog, 1
 * opens the domain picker, 2 runs the update check with FALSE, and 3 calls the exit callback; any
 * other position does nothing.
 */
package app.main;

import android.content.DialogInterface;

public final class PlayerDialogClickListener implements DialogInterface.OnClickListener {
    public final DomainMenu owner;

    public PlayerDialogClickListener(DomainMenu domainMenu) {
        this.owner = domainMenu;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        DomainMenu domainMenu = this.owner;
        Boolean silent = Boolean.FALSE;
        switch (which) {
            case 0:
                dialogInterface.dismiss();
                break;
            case 1:
                domainMenu.showDomainPicker();
                break;
            case 2:
                domainMenu.onUpdateCheck.invoke(silent);
                break;
            case 3:
                domainMenu.onExit.invoke();
                break;
        }
    }
}

/*
 * Handles key releases in the domain menu dialog: Back closes the owner's menu or else dismisses
 * the dialog, and Enter or D-pad center runs the action of the selected list row and then
 * dismisses.
 */
package app.main

import android.content.DialogInterface
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog

class DialogKeyListener(val owner: DomainMenu) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        var handled = false
        // Only key-up events are acted on, so each press runs its action once and key-down events
        // return false.
        if (event.action == KeyEvent.ACTION_UP) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // While the menu is shown, Back only clears menuShown; a later Back with it
                    // false dismisses the dialog.
                    if (owner.menuShown) owner.menuShown = false
                    else dialog.dismiss()
                    handled = true
                }
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    with(dialog as AlertDialog) {
                        // A missing list view or no selected row gives -1, so Enter is consumed
                        // but does nothing.
                        val sel = listView?.selectedItemPosition ?: -1
                        if (sel >= 0) {
                            when (sel) {
                                // Row 0 has no action and only dismisses.
                                0 -> {}
                                1 -> owner.showDomainPicker()
                                2 -> owner.onUpdateCheck.invoke(false)
                                3 -> owner.onExit.invoke()
                            }
                            dismiss()
                        }
                    }
                    handled = true
                }
            }
        }
        return handled
    }
}

/*
 * Handles a view click in one of two ways, chosen by the integer mode. Mode 0 casts the stored
 * target to a Dialog and dismisses it. Any other mode casts it to a Kotlin Function0 and invokes
 * it.
 */
package app.main;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Its runtime type must match the mode, or the cast in onClick throws ClassCastException.
     */
    public final Object target;

    public ActionClickListener(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object obj = this.target;
        switch (mode) {
            case 0:
                Dialog dialog = (Dialog) obj;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            default:
                Function0 action = (Function0) obj;
                Intrinsics.checkNotNullParameter(action, "$onClick");
                action.invoke();
                return;
        }
    }
}

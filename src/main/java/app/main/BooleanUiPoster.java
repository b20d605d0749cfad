/*
 * Takes the Boolean download outcome from FileDownloader, which may arrive on any thread, and
 * posts a UiUpdateRunnable to the activity's UI thread so that it can update the stored dialog.
 */
package app.main;

import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.calrenix.web.ui.MainActivity;
import kotlin.jvm.internal.Lambda;

public final class BooleanUiPoster extends Lambda implements Function1 {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public BooleanUiPoster(MainActivity activity, AlertDialog dialog) {
        super(1);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object obj) {
        // Unboxing a null argument throws NullPointerException.
        boolean downloaded = ((Boolean) obj).booleanValue();
        activity.runOnUiThread(new UiUpdateRunnable(dialog, downloaded, activity));
        return Unit.INSTANCE;
    }
}

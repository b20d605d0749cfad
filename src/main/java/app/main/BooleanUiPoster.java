package app.main;

import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.calrenix.web.ui.MainActivity;
import kotlin.jvm.internal.Lambda;

public final class BooleanUiPoster extends Lambda implements Function1 {
    public final MainActivity activity;
    public final AlertDialog callback;

    public BooleanUiPoster(MainActivity activity, AlertDialog dialog) {
        super(1);
        this.activity = activity;
        this.callback = dialog;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        AlertDialog dialog = callback;
        MainActivity mainActivity = activity;
        mainActivity.runOnUiThread(new UiUpdateRunnable(dialog, booleanValue, mainActivity));
        return Unit.INSTANCE;
    }
}

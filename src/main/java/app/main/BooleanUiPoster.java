package app.main;

import compat.CompatDialog;
import core.UnitValue;
import functions.OneArgFunction;
import ru.calrenix.web.ui.MainActivity;
import runtime.FunctionBase;

public final class BooleanUiPoster extends FunctionBase implements OneArgFunction {
    public final MainActivity activity;
    public final CompatDialog callback;

    public BooleanUiPoster(MainActivity activity, CompatDialog dialog) {
        super(1);
        this.activity = activity;
        this.callback = dialog;
    }

    @Override
    public final Object apply(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        CompatDialog dialog = callback;
        MainActivity mainActivity = activity;
        mainActivity.runOnUiThread(new UiUpdateRunnable(dialog, booleanValue, mainActivity));
        return UnitValue.INSTANCE;
    }
}

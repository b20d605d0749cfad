package app.main;

import android.widget.ProgressBar;
import android.widget.TextView;

import compat.CompatDialog;
import core.UnitValue;
import engine.FileDownloader;
import functions.NoArgFunction;
import ru.calrenix.web.ui.MainActivity;
import runtime.FunctionBase;
import update.UpdateInfo;

public final class PlaybackStarter extends FunctionBase implements NoArgFunction {
    public final MainActivity activity;
    public final ProgressBar progressBar;
    public final CompatDialog callback;
    public final UpdateInfo source;
    public final TextView timeView;

    public PlaybackStarter(MainActivity activity, UpdateInfo updateInfo, ProgressBar progressBar, TextView textView, CompatDialog dialog) {
        super(0);
        this.activity = activity;
        this.source = updateInfo;
        this.progressBar = progressBar;
        this.timeView = textView;
        this.callback = dialog;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = activity;
        new FileDownloader(mainActivity).download(source.url, new ProgressUpdater(mainActivity, progressBar, timeView), new BooleanUiPoster(mainActivity, callback));
        return UnitValue.INSTANCE;
    }
}

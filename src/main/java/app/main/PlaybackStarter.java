package app.main;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import engine.FileDownloader;
import kotlin.jvm.functions.Function0;
import ru.calrenix.web.ui.MainActivity;
import kotlin.jvm.internal.Lambda;
import update.UpdateInfo;

public final class PlaybackStarter extends Lambda implements Function0 {
    public final MainActivity activity;
    public final ProgressBar progressBar;
    public final AlertDialog callback;
    public final UpdateInfo source;
    public final TextView timeView;

    public PlaybackStarter(MainActivity activity, UpdateInfo updateInfo, ProgressBar progressBar, TextView textView, AlertDialog dialog) {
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
        return Unit.INSTANCE;
    }
}

/*
 * Starts the update download when invoked. A new FileDownloader, built for the activity, fetches
 * info.url. Byte counts go to ProgressUpdater, which updates the progress bar and status text. The
 * final Boolean result goes to BooleanUiPoster, which posts the dialog update to the UI thread.
 */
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
    public final AlertDialog dialog;
    public final UpdateInfo info;
    public final TextView statusView;

    public PlaybackStarter(MainActivity activity, UpdateInfo updateInfo, ProgressBar progressBar, TextView statusView, AlertDialog dialog) {
        super(0);
        this.activity = activity;
        this.info = updateInfo;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        // FileDownloader drives both callbacks, and this method returns as soon as download
        // returns.
        new FileDownloader(activity).download(info.url, new ProgressUpdater(activity, progressBar, statusView), new BooleanUiPoster(activity, dialog));
        return Unit.INSTANCE;
    }
}

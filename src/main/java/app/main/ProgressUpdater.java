/*
 * Serves as the progress callback for FileDownloader. Each call converts the two boxed numbers to
 * longs and posts a ProgressViewUpdate for the stored views to the activity's UI thread, so the
 * downloader may report progress from any thread.
 */
package app.main;

import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import progress.ProgressViewUpdate;
import ru.calrenix.web.ui.MainActivity;
import kotlin.jvm.internal.Lambda;

public final class ProgressUpdater extends Lambda implements Function2 {
    public final MainActivity activity;
    public final ProgressBar progressBar;
    public final TextView statusView;

    public ProgressUpdater(MainActivity activity, ProgressBar progressBar, TextView statusView) {
        super(2);
        this.activity = activity;
        this.progressBar = progressBar;
        this.statusView = statusView;
    }

    @Override
    public final Object invoke(Object bytesRead, Object totalBytes) {
        long read = ((Number) bytesRead).longValue();
        long total = ((Number) totalBytes).longValue();
        // ProgressViewUpdate takes the total first and the read count third, which differs from
        // the order of invoke's arguments.
        ProgressViewUpdate update = new ProgressViewUpdate(total, progressBar, read, statusView);
        activity.runOnUiThread(update);
        return Unit.INSTANCE;
    }
}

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
    public final TextView timeView;

    public ProgressUpdater(MainActivity activity, ProgressBar progressBar, TextView timeView) {
        super(2);
        this.activity = activity;
        this.progressBar = progressBar;
        this.timeView = timeView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long longValue = ((Number) obj).longValue();
        long longValue2 = ((Number) obj2).longValue();
        ProgressViewUpdate update = new ProgressViewUpdate(longValue2, progressBar, longValue, timeView);
        activity.runOnUiThread(update);
        return Unit.INSTANCE;
    }
}

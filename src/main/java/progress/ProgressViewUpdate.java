/*
 * Carries one snapshot of a download's progress, which run shows on the given bar and text view.
 */
package progress;

import android.widget.ProgressBar;
import android.widget.TextView;

/** Shows a download's progress: the bar in percent once the size is known, and the amount read. */
public final class ProgressViewUpdate implements Runnable {
    public final long total;
    public final ProgressBar progressBar;
    public final long read;
    public final TextView textView;

    public ProgressViewUpdate(long total, ProgressBar progressBar, long read, TextView textView) {
        this.total = total;
        this.progressBar = progressBar;
        this.read = read;
        this.textView = textView;
    }

    @Override
    public final void run() {
        if (total > 0) {
            // Integer arithmetic: read 512000 of total 1024000 gives 50%, shown as 500 of 1000 KB;
            // a total of 0 or less leaves the bar as it is.
            int percent = (int) (read * 100 / total);
            progressBar.setIndeterminate(false);
            progressBar.setProgress(percent);
            textView.setText("Загружено " + percent + "% (" + read / 1024 + " из " + total / 1024 + " КБ)");
        } else {
            textView.setText("Загружено " + read / 1024 + " КБ");
        }
    }
}

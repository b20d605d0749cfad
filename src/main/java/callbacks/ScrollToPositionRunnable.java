/*
 * Wraps scrollToPosition in a Runnable so it can be posted and scroll only once it runs; kind does
 * not change what run does.
 */
package callbacks;

import androidx.recyclerview.widget.RecyclerView;

/** Scrolls a list to a row once it runs (kind 0, the only one in use). */
public final class ScrollToPositionRunnable implements Runnable {
    private final RecyclerView list;
    private final int position;
    private final int kind;

    public ScrollToPositionRunnable(RecyclerView list, int position, int kind) {
        this.list = list;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        list.scrollToPosition(position);
    }
}

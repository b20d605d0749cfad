/*
 * Passes a click on one picker row to the adapter's listener, together with the VideoApp at that
 * row's adapter position.
 */
package app.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AppClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final AppViewHolder holder;

    public AppClickListener(AppListAdapter appListAdapter, AppViewHolder appViewHolder) {
        this.adapter = appListAdapter;
        this.holder = appViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppListAdapter appListAdapter = this.adapter;
        RecyclerView.ViewHolder clickedHolder = this.holder;
        // The position is read when the click happens rather than when the holder is built, so the
        // item matches the row's current binding.
        appListAdapter.listener.invoke(appListAdapter.apps.get(clickedHolder.getAdapterPosition()));
    }
}

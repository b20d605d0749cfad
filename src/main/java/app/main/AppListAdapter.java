/*
 * Feeds a list of VideoApp entries into a RecyclerView. Each row is inflated from the item layout
 * and bound by position with the app's icon and label. Each row is then wired through
 * AppViewHolder, so a tap reaches the listener with the chosen app.
 */
package app.main;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import kotlin.jvm.functions.Function1;
import ru.calrenix.web.R;
import androidx.recyclerview.widget.RecyclerView;

public final class AppListAdapter extends RecyclerView.Adapter {
    public final List apps;
    /**
     * Gets the tapped VideoApp. Here it is a PlayerChoiceHandler, which closes the picker dialog,
     * may save the choice and then launches the player.
     */
    public final Function1 listener;

    public AppListAdapter(List list, PlayerChoiceHandler playerChoiceHandler) {
        this.apps = list;
        this.listener = playerChoiceHandler;
    }

    @Override // recycler.ItemAdapter
    public final int getItemCount() {
        return this.apps.size();
    }

    @Override // recycler.ItemAdapter
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) itemHolder;
        VideoApp videoApp = (VideoApp) this.apps.get(position);
        Drawable icon = videoApp.icon;
        appViewHolder.icon.setImageDrawable(icon);
        appViewHolder.label.setText(videoApp.label);
    }

    @Override // recycler.ItemAdapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_app, viewGroup, false);
        return new AppViewHolder(this, itemView);
    }
}

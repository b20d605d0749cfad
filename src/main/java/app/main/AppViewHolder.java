package app.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The click listener is attached once, when the holder is created. Rebinding only changes the icon
 * and label.
 */
public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView label;

    public AppViewHolder(AppListAdapter appListAdapter, View view) {
        super(view);
        View iconView = view.findViewById(2131427766);
        this.icon = (ImageView) iconView;
        View labelView = view.findViewById(2131427767);
        this.label = (TextView) labelView;
        view.setOnClickListener(new AppClickListener(appListAdapter, this));
    }
}

/*
 * Holds the icon and label views of one picker row. It registers an AppClickListener on the whole
 * row when the holder is created, so each row gets one listener that is reused across rebinding.
 */
package app.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.calrenix.web.R;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView label;

    public AppViewHolder(AppListAdapter appListAdapter, View view) {
        super(view);
        View iconView = view.findViewById(R.id.app_icon);
        this.icon = (ImageView) iconView;
        View labelView = view.findViewById(R.id.app_label);
        this.label = (TextView) labelView;
        view.setOnClickListener(new AppClickListener(appListAdapter, this));
    }
}

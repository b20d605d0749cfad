/*
 * A Leanback transport control glue for a LeanbackPlayerAdapter that also holds one "tracks"
 * Action, built once from the ic_tracks icon and the tracks string. PlayerEventListener clears the
 * secondary actions row and re-adds this action when the owner fragment's track lists offer a
 * choice.
 */
package app.main;

import android.content.Context;

import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.widget.Action;

import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter;

import ru.calrenix.web.R;

public final class TrackActionPresenter extends PlaybackTransportControlGlue<LeanbackPlayerAdapter> {
    public final VideoPlayerFragment owner;
    /**
     * The same Action instance is reused each time, so repeated removal and re-adding keeps one
     * object.
     */
    public final Action trackAction;

    public TrackActionPresenter(VideoPlayerFragment videoPlayerFragment, Context context, LeanbackPlayerAdapter adapter) {
        super(context, adapter);
        this.owner = videoPlayerFragment;
        Action action = new Action(Action.NO_ID);
        action.setIcon(context.getResources().getDrawable(R.drawable.ic_tracks));
        action.setLabel1(context.getString(R.string.tracks));
        this.trackAction = action;
    }
}

package app.main;

import android.content.Context;

import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.widget.Action;

import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter;

public final class TrackActionPresenter extends PlaybackTransportControlGlue<LeanbackPlayerAdapter> {
    public final VideoPlayerFragment owner;
    public final Action trackAction;

    public TrackActionPresenter(VideoPlayerFragment videoPlayerFragment, Context context, LeanbackPlayerAdapter adapter) {
        super(context, adapter);
        this.owner = videoPlayerFragment;
        Action action = new Action(Action.NO_ID);
        action.setIcon(context.getResources().getDrawable(2131230910));
        action.setLabel1(context.getString(2131951715));
        this.trackAction = action;
    }
}

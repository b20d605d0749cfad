package app.main;

import android.content.Context;

import androidx.leanback.widget.V_2;

import adapters.PlaybackAdapter;
import glue.TransportGlue;

public final class TrackActionPresenter extends TransportGlue {
    public final VideoPlayerFragment owner;
    public final V_2 trackAction;

    public TrackActionPresenter(VideoPlayerFragment videoPlayerFragment, Context context, PlaybackAdapter adapter) {
        super(context, adapter);
        this.owner = videoPlayerFragment;
        V_2 action = new V_2();
        action.a = context.getResources().getDrawable(2131230910);
        action.b = context.getString(2131951715);
        this.trackAction = action;
    }
}

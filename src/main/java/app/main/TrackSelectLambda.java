/*
 * Click callback for one option in the track dialog. It applies the chosen TrackOption to the
 * fragment's player through VideoPlayerFragment.applyTrackSelection, then moves the highlight in
 * the option's row to this option's index. showTrackDialog builds one instance per option,
 * capturing the row container and the option's position in it.
 */
package app.main;

import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class TrackSelectLambda extends Lambda implements Function0 {
    public final VideoPlayerFragment fragment;
    public final LinearLayout container;
    public final TrackOption track;
    /**
     * Position of this option in its container, matching the child index that highlightSelected
     * recolors.
     */
    public final int index;
    /**
     * 0 for the audio row; any other value (showTrackDialog passes 1) is treated as the subtitle
     * row.
     */
    public final int trackType;

    public TrackSelectLambda(VideoPlayerFragment videoPlayerFragment, TrackOption trackOption, LinearLayout linearLayout, int index, int trackType) {
        super(0);
        this.fragment = videoPlayerFragment;
        this.track = trackOption;
        this.container = linearLayout;
        this.index = index;
        this.trackType = trackType;
    }

    @Override
    public final Object invoke() {
        switch (this.trackType) {
            case 0:
                VideoPlayerFragment.applyTrackSelection(this.fragment, this.track);
                VideoPlayerFragment videoPlayerFragment = this.fragment;
                LinearLayout linearLayout = this.container;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "$audioContainer");
                VideoPlayerFragment.highlightSelected(videoPlayerFragment, linearLayout, this.index);
                return Unit.INSTANCE;
            default:
                VideoPlayerFragment.applyTrackSelection(this.fragment, this.track);
                videoPlayerFragment = this.fragment;
                linearLayout = this.container;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "$subtitleContainer");
                VideoPlayerFragment.highlightSelected(videoPlayerFragment, linearLayout, this.index);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Plays one media URL in a Leanback video screen through ExoPlayer and lets the user pick audio
 * and subtitle tracks from a full-screen dialog. onCreate copies url, title, start position and a
 * JSON header string from the arguments. onViewCreated overlays a SubtitleView, onStart builds the
 * HTTP source, player, glue and listener and starts playback, and onStop records position and
 * duration and releases the player. buildTrackList turns the player's Tracks into TrackOption
 * lists. showTrackDialog renders the audioTracks and subtitleTracks lists, whose options call back
 * into applyTrackSelection and highlightSelected through TrackSelectLambda. player is non-null
 * only between onStart and onStop.
 */
package app.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import ru.calrenix.web.R;
import kotlin.jvm.internal.Intrinsics;

public final class VideoPlayerFragment extends VideoSupportFragment {
    /**
     * Option lists rendered by showTrackDialog. Both start as the same empty list.
     * applyTrackSelection also searches subtitleTracks to tell text groups from audio groups.
     */
    public List subtitleTracks;
    public List audioTracks;
    public SubtitleView subtitleView;
    /**
     * Position and duration in milliseconds, captured in onStop just before release. lastDuration
     * is -1 when the duration was unknown.
     */
    public long lastPosition;
    public long lastDuration;
    public TrackActionPresenter playerGlue;
    /**
     * Assigned at the end of onStart and cleared in onStop. While it is null, applyTrackSelection
     * does nothing and showTrackDialog skips preselection.
     */
    public ExoPlayer player;
    /**
     * Start offset in milliseconds from the "position" argument. onStart seeks to it only when it
     * is above 0.
     */
    public long startPosition;
    public String mediaUrl;
    public String mediaTitle;
    /**
     * JSON object text holding extra HTTP request headers; empty when none were passed.
     */
    public String httpHeaders;

    public VideoPlayerFragment() {
        List emptyList = CollectionsKt.emptyList();
        this.audioTracks = emptyList;
        this.subtitleTracks = emptyList;
        this.mediaUrl = "";
        this.mediaTitle = "";
        this.httpHeaders = "";
    }

    /**
     * Turns a dialog choice into track selection parameters. An option with a group and a
     * non-negative trackIndex becomes the only override for its track type. Any other option, such
     * as the Disabled entry (null group, index -1), switches text tracks off.
     */
    public static final void applyTrackSelection(VideoPlayerFragment videoPlayerFragment, TrackOption trackOption) {
        ExoPlayer exoPlayer = videoPlayerFragment.player;
        if (exoPlayer != null) {
            TrackGroup group = trackOption.group;
            DefaultTrackSelector trackSelector = (DefaultTrackSelector) exoPlayer.getTrackSelector();
            // Audio is assumed unless the option's group equals the group of some entry in
            // subtitleTracks.
            int trackType = C.TRACK_TYPE_AUDIO;
            if (group != null) {
                int trackIndex = trackOption.trackIndex;
                if (trackIndex >= 0) {
                    // Tracks listed among the subtitles are text tracks, the rest are audio
                    List list = videoPlayerFragment.subtitleTracks;
                    if (!(list instanceof Collection) || !list.isEmpty()) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            if (Intrinsics.areEqual(((TrackOption) it.next()).group, group)) {
                                trackType = C.TRACK_TYPE_TEXT;
                                break;
                            }
                        }
                    }
                    DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
                    parameters.getClass();
                    DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
                    // Re-enabling the type lets a subtitle pick take effect after Disabled was
                    // chosen. Clearing earlier overrides of the type first leaves only the new
                    // one, so successive picks replace each other instead of piling up.
                    builder.setTrackTypeDisabled(trackType, false);
                    builder.clearOverridesOfType(trackType);
                    TrackSelectionOverride override = new TrackSelectionOverride(group, trackIndex);
                    builder.addOverride(override);
                    exoPlayer.setTrackSelectionParameters(builder.build());
                    return;
                }
            }
            // Disabled path: text tracks are turned off while existing overrides stay in place.
            // Picking a subtitle later goes through the branch above and re-enables them.
            DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
            parameters.getClass();
            DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
            exoPlayer.setTrackSelectionParameters(builder.build());
        }
    }

    /**
     * Recolors one option row so only the child at selectedIndex uses the highlight color -18611
     * and every other TextView child turns white. Non-TextView children are skipped but still
     * count toward the index. Child positions match list positions because showTrackDialog adds
     * one view per option in list order.
     */
    public static final void highlightSelected(VideoPlayerFragment videoPlayerFragment, LinearLayout container, int selectedIndex) {
        videoPlayerFragment.getClass();
        int childCount = container.getChildCount();
        int index = 0;
        while (index < childCount) {
            int nextIndex = index + 1;
            View view = container.getChildAt(index);
            if (!(view instanceof TextView)) {
                view = null;
            }
            TextView textView = (TextView) view;
            if (textView != null) {
                int color = index == selectedIndex ? -18611 : Color.WHITE;
                textView.setTextColor(color);
            }
            index = nextIndex;
        }
    }

    /**
     * Builds dialog options for one track type from the player's Tracks. For text, a leading
     * Disabled option (null group, index -1) comes first, so a subtitle list is never empty and
     * its first entry means off. Groups of another type are skipped, as are groups in which no
     * track reports FORMAT_HANDLED.
     */
    public static ArrayList buildTrackList(Tracks tracks, int trackType) {
        ArrayList options = new ArrayList<>();
        if (trackType == C.TRACK_TYPE_TEXT) {
            options.add(new TrackOption("Disabled", null, -1));
        }
        Iterable groups = tracks.getGroups();
        Intrinsics.checkNotNullExpressionValue(groups, "getGroups(...)");
        for (Tracks.Group group : (Iterable<Tracks.Group>) groups) {
            if (group.getType() == trackType) {
                // Only groups with at least one supported track are listed
                boolean supported = false;
                for (int i = 0; i < group.length; i++) {
                    if (group.getTrackSupport(i) == C.FORMAT_HANDLED) {
                        supported = true;
                        break;
                    }
                }
                // Once a group qualifies, every track in it is listed, not only the handled ones.
                if (!supported) {
                    continue;
                }
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    // Each option keeps the media TrackGroup plus the index. applyTrackSelection
                    // turns that pair into an override, and showTrackDialog matches it against the
                    // current tracks.
                    TrackGroup trackGroup = group.getMediaTrackGroup();
                    Format format = trackGroup.getFormat(trackIndex);
                    Intrinsics.checkNotNullExpressionValue(format, "getTrackFormat(...)");
                    ArrayList parts = new ArrayList<>();
                    // The codecs string is reduced to the text after its last dot and uppercased:
                    // "mp4a.40.2" gives "2", while "ac-3" has no dot and becomes "AC-3". Empty
                    // results are dropped.
                    String mimeType = format.codecs;
                    if (mimeType != null) {
                        String codec = StringsKt.substringAfterLast(mimeType, '.', mimeType).toUpperCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(codec, "toUpperCase(...)");
                        if (codec.length() > 0) {
                            parts.add(codec);
                        }
                    }
                    int channelCount = format.channelCount;
                    if (channelCount > 0) {
                        parts.add(channelCount + " Ch");
                    }
                    String language = format.language;
                    // The language code is replaced by its display name in the device's default
                    // locale, for example "en" as "English" on an English device. If the lookup
                    // throws or returns empty, the raw code is kept.
                    if (language != null && language.length() > 0) {
                        String displayLanguage = "";
                        try {
                            displayLanguage = new Locale(language).getDisplayLanguage();
                        } catch (Exception unused) {
                        }
                        if (displayLanguage.length() != 0) {
                            language = displayLanguage;
                        }
                        parts.add(language);
                    }
                    String formatLabel = format.label;
                    if (formatLabel != null && formatLabel.length() > 0) {
                        parts.add(formatLabel);
                    }
                    // Parts are joined with ", " and no length limit. For example, codecs "ac-3",
                    // 6 channels and language "en" give "AC-3, 6 Ch, English". With no parts at
                    // all, the track at index 1 is named "Track 2".
                    String label = !parts.isEmpty() ? CollectionsKt.joinToString(parts, ", ", "", "", -1, "...", null) : "Track " + (trackIndex + 1);
                    options.add(new TrackOption(label, trackGroup, trackIndex));
                }
            }
        }
        return options;
    }

    /**
     * Builds one focusable option label for a dialog row. Sizes are in dp scaled by screen
     * density: at density 2.0 the padding is 32 by 20 px and the end margin is 16 px. selected
     * sets the starting color, using the same two colors as highlightSelected. onClick is wrapped
     * in an ActionClickListener built with the argument 1.
     */
    public final TextView createOptionView(FragmentActivity activity, String label, boolean selected, Function0 onClick) {
        float density = getResources().getDisplayMetrics().density;
        int horizontalPadding = (int) (16 * density);
        int verticalPadding = (int) (10 * density);
        int marginEnd = (int) (8 * density);
        TextView textView = new TextView(activity);
        textView.setText(label);
        textView.setTextSize(15f);
        textView.setTextColor(selected ? -18611 : Color.WHITE);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setFocusable(true);
        textView.setOnFocusChangeListener(new FocusHighlightListener());
        textView.setOnClickListener(new ActionClickListener(1, onClick));
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(marginEnd);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Opens a full-screen transparent dialog with a row of audio options and a row of subtitle
     * options, each preselecting the track the player currently has selected. It returns without
     * showing anything when there is no activity. It also returns when there are no audio options
     * and at most one subtitle option, for example only the Disabled entry.
     */
    public final void showTrackDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (this.audioTracks.isEmpty() && this.subtitleTracks.size() <= 1) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tracks, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Index of the audio option to highlight. It stays 0, the first option, when there is no
        // player or no playing track matches.
        int selectedAudio = 0;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Clearing the dim flag keeps the video behind the dialog at full brightness.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        view.findViewById(R.id.tracks_close).setOnClickListener(new ActionClickListener(0, dialog));
        TextView audioLabel = (TextView) view.findViewById(R.id.audio_label);
        HorizontalScrollView audioScroll = (HorizontalScrollView) view.findViewById(R.id.audio_scroll);
        LinearLayout audioContainer = (LinearLayout) view.findViewById(R.id.audio_container);
        TextView subtitleLabel = (TextView) view.findViewById(R.id.subtitle_label);
        HorizontalScrollView subtitleScroll = (HorizontalScrollView) view.findViewById(R.id.subtitle_scroll);
        LinearLayout subtitleContainer = (LinearLayout) view.findViewById(R.id.subtitle_container);
        // The audio label and row are made visible only when there are audio options to put in
        // them.
        if (!this.audioTracks.isEmpty()) {
            audioLabel.setVisibility(View.VISIBLE);
            audioScroll.setVisibility(View.VISIBLE);
            ExoPlayer exoPlayer = this.player;
            if (exoPlayer != null) {
                // Preselect the audio option whose track is currently playing
                Iterator iterator = this.audioTracks.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (index < 0) {
                        throw new ArithmeticException("Index overflow has happened.");
                    }
                    TrackOption option = (TrackOption) next;
                    // Options with a negative index have no track to match. For the others, the
                    // current track groups are searched for one with an equal media TrackGroup.
                    // The first option whose track is selected there wins and ends the search.
                    if (option.trackIndex >= 0) {
                        Iterable groups = exoPlayer.getCurrentTracks().getGroups();
                        Intrinsics.checkNotNullExpressionValue(groups, "getGroups(...)");
                        Tracks.Group found = null;
                        for (Object group : groups) {
                            if (Intrinsics.areEqual(((Tracks.Group) group).getMediaTrackGroup(), option.group)) {
                                found = (Tracks.Group) group;
                                break;
                            }
                        }
                        if (found != null && found.isTrackSelected(option.trackIndex)) {
                            selectedAudio = index;
                            break;
                        }
                    }
                    index++;
                }
            }
            Iterator iterator = this.audioTracks.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (index < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }
                TrackOption option = (TrackOption) next;
                // Each option carries its own index and the audio container, so a click both
                // applies the track and moves the highlight within this row.
                TextView optionView = this.createOptionView(activity, option.label, index == selectedAudio, new TrackSelectLambda(this, option, audioContainer, index, 0));
                audioContainer.addView(optionView);
                index++;
            }
        }
        if (!this.subtitleTracks.isEmpty()) {
            subtitleLabel.setVisibility(View.VISIBLE);
            subtitleScroll.setVisibility(View.VISIBLE);
            ExoPlayer exoPlayer = this.player;
            // Defaults to 0, the first subtitle option, which buildTrackList makes the Disabled
            // entry.
            int selectedSubtitle = 0;
            if (exoPlayer != null) {
                // While text tracks are disabled the "Disabled" option stays selected
                if (!exoPlayer.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)) {
                    Iterator iterator = this.subtitleTracks.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (index < 0) {
                            throw new ArithmeticException("Index overflow has happened.");
                        }
                        TrackOption option = (TrackOption) next;
                        if (option.trackIndex >= 0) {
                            Iterable groups = exoPlayer.getCurrentTracks().getGroups();
                            Intrinsics.checkNotNullExpressionValue(groups, "getGroups(...)");
                            Tracks.Group found = null;
                            for (Object group : groups) {
                                if (Intrinsics.areEqual(((Tracks.Group) group).getMediaTrackGroup(), option.group)) {
                                    found = (Tracks.Group) group;
                                    break;
                                }
                            }
                            if (found != null && found.isTrackSelected(option.trackIndex)) {
                                selectedSubtitle = index;
                                break;
                            }
                        }
                        index++;
                    }
                }
            }
            Iterator iterator = this.subtitleTracks.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (index < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }
                TrackOption option = (TrackOption) next;
                // Type 1 routes clicks to the subtitle row.
                TextView optionView = this.createOptionView(activity, option.label, index == selectedSubtitle, new TrackSelectLambda(this, option, subtitleContainer, index, 1));
                subtitleContainer.addView(optionView);
                index++;
            }
        }
        dialog.show();
        View firstOption;
        // The initial target is the first audio option, or the first subtitle option when the
        // audio row is empty.
        if (audioContainer.getChildCount() > 0) {
            firstOption = audioContainer.getChildAt(0);
        } else if (subtitleContainer.getChildCount() > 0) {
            firstOption = subtitleContainer.getChildAt(0);
        } else {
            firstOption = null;
        }
        if (firstOption != null) {
            // Posting queues the task on the UI thread, so it runs after show() has attached the
            // dialog's views.
            firstOption.post(new tasks.UiTask(13, firstOption));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            String url = arguments.getString("url", "");
            Intrinsics.checkNotNullExpressionValue(url, "getString(...)");
            this.mediaUrl = url;
            String title = arguments.getString("title", "");
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            this.mediaTitle = title;
            this.startPosition = arguments.getLong("position", 0L);
            String headers = arguments.getString("headers", "");
            Intrinsics.checkNotNullExpressionValue(headers, "getString(...)");
            this.httpHeaders = headers;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Context context = requireContext();
        // LinkedHashMap keeps headers in the order the JSON iterator returns them.
        Map headers = new LinkedHashMap<>();
        if (this.httpHeaders.length() > 0) {
            // Malformed JSON ends parsing silently. Headers added before the failure are kept, and
            // the player still starts.
            try {
                JSONObject json = new JSONObject(this.httpHeaders);
                Iterator<String> keys = json.keys();
                Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                while (keys.hasNext()) {
                    String key = keys.next();
                    Intrinsics.checkNotNull(key);
                    String value = json.getString(key);
                    Intrinsics.checkNotNullExpressionValue(value, "getString(...)");
                    headers.put(key, value);
                }
            } catch (Exception unused) {
            }
        }
        // The built-in User-Agent is added only when the arguments did not supply one under this
        // exact key spelling.
        if (!headers.containsKey("User-Agent")) {
            headers.put("User-Agent", "Mozilla/5.0 (Linux; Android 9; TV) AppleWebKit/537.36");
        }
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        dataSourceFactory.setDefaultRequestProperties(headers);
        // Both timeouts are 20000 ms (20 seconds). Redirects that switch between http and https
        // are followed.
        dataSourceFactory.setConnectTimeoutMs(20000);
        dataSourceFactory.setReadTimeoutMs(20000);
        dataSourceFactory.setAllowCrossProtocolRedirects(true);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
        builder.setMediaSourceFactory(mediaSourceFactory);
        ExoPlayer exoPlayer = builder.build();
        LeanbackPlayerAdapter playerAdapter = new LeanbackPlayerAdapter(context, exoPlayer);
        // The Leanback adapter wraps the player. The glue is hosted by this fragment, shows
        // mediaTitle and allows seeking.
        TrackActionPresenter glue = new TrackActionPresenter(this, context, playerAdapter);
        VideoSupportFragmentGlueHost glueHost = new VideoSupportFragmentGlueHost(this);
        glue.setHost(glueHost);
        String mediaTitle2 = this.mediaTitle;
        glue.setTitle(mediaTitle2);
        glue.setSeekEnabled(true);
        this.playerGlue = glue;
        String mediaUrl2 = this.mediaUrl;
        // Replace the player's playlist with the single media item
        exoPlayer.setMediaItem(MediaItem.fromUri(mediaUrl2));
        exoPlayer.prepare();
        long position = this.startPosition;
        // Playback resumes at startPosition milliseconds in the current item only when a positive
        // offset was passed. Otherwise it starts from the beginning.
        if (position > 0L) {
            exoPlayer.seekTo(exoPlayer.getCurrentMediaItemIndex(), position);
        }
        exoPlayer.setPlayWhenReady(true);
        PlayerEventListener listener = new PlayerEventListener(this, exoPlayer);
        exoPlayer.addListener(listener);
        // Stored last, so player stays null until every setup step above has completed.
        this.player = exoPlayer;
    }

    @Override
    public final void onStop() {
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            // Keep the last position and duration, then release the player
            this.lastPosition = exoPlayer.getCurrentPosition();
            long duration = exoPlayer.getDuration();
            if (duration == C.TIME_UNSET) {
                duration = -1L;
            }
            this.lastDuration = duration;
            exoPlayer.release();
        }
        // Cleared even when already null, so later track actions never reach a released player.
        this.player = null;
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        view.setBackgroundColor(Color.BLACK);
        SubtitleView subtitleView = new SubtitleView(requireContext(), null);
        subtitleView.setUserDefaultStyle();
        subtitleView.setUserDefaultTextSize();
        this.subtitleView = subtitleView;
        ViewGroup viewGroup;
        if (view instanceof ViewGroup) {
            viewGroup = (ViewGroup) view;
        } else {
            viewGroup = null;
        }
        if (viewGroup != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewGroup.addView(subtitleView, layoutParams);
        }
    }
}

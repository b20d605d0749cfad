package app.main;

import J1.P_2;

import W.g0_2;
import W.h0_2;
import W.k0;
import W.l0_2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.SubtitleView;

import c0.W_2;
import c0.Y_2;
import c0.b0_2;
import c0.f0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import l0.Z_2;

import org.json.JSONObject;

/**
 * Leanback playback screen for one URL. The URL, title, start position and request headers come
 * from the fragment arguments. It also offers a dialog for choosing audio and subtitle tracks.
 */
public final class VideoPlayerFragment extends androidx.leanback.app.m_2 {
    public List subtitleTracks;
    public List audioTracks;
    public SubtitleView subtitleView;
    public long lastPosition;
    public long lastDuration;
    public TrackActionPresenter playerGlue;
    public c0.D_2 player;
    public long startPosition;
    public String mediaUrl;
    public String mediaTitle;
    public String httpHeaders;

    /**
     * Fields start as an empty list or empty string, so the dialog and the player setup never meet
     * null before the arguments are read.
     */
    public VideoPlayerFragment() {
        List emptyList = W1.k_2.i;
        this.audioTracks = emptyList;
        this.subtitleTracks = emptyList;
        this.mediaUrl = "";
        this.mediaTitle = "";
        this.httpHeaders = "";
    }

    /**
     * Does nothing while no player exists. An option with a null group or a negative trackIndex
     * goes to the fallback at the end, which disables type 3. A real track is treated as type 3
     * when its group appears in subtitleTracks, and as type 1 otherwise.
     */
    public static final void applyTrackSelection(VideoPlayerFragment videoPlayerFragment, TrackOption trackOption) {
        c0.D_2 exoPlayer = videoPlayerFragment.player;
        if (exoPlayer != null) {
            g0_2 group = trackOption.group;
            o0.u_2 trackSelector = exoPlayer.p;
            int trackType = 1;
            if (group != null) {
                int trackIndex = trackOption.trackIndex;
                if (trackIndex >= 0) {
                    // Tracks listed among the subtitles are text tracks, the rest are audio
                    List list = videoPlayerFragment.subtitleTracks;
                    if (!(list instanceof Collection) || !list.isEmpty()) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            if (h2.i_2.a(((TrackOption) it.next()).group, group)) {
                                trackType = 3;
                                break;
                            }
                        }
                    }
                    exoPlayer.H();
                    o0.i_2 parameters = ((o0.p_2) trackSelector).e();
                    parameters.getClass();
                    o0.h_2 builder = new o0.h_2(parameters);
                    builder.f(trackType, false);
                    builder.c(trackType);
                    h0_2 override = new h0_2(group, V1.b_2.A(trackIndex));
                    builder.y.put(override.i, override);
                    exoPlayer.C(new o0.i_2(builder));
                    return;
                }
            }
            // Fallback path: only type 3 is switched off, and audio selection is left as it is.
            exoPlayer.H();
            o0.i_2 parameters = ((o0.p_2) trackSelector).e();
            parameters.getClass();
            o0.h_2 builder = new o0.h_2(parameters);
            builder.f(3, true);
            exoPlayer.C(new o0.i_2(builder));
        }
    }

    /**
     * Colors the child at selectedIndex with the highlight color and every other TextView child
     * with -1. Non-TextView children are skipped but still counted, so selectedIndex is a child
     * position. An index outside the range leaves nothing highlighted.
     */
    public static final void highlightSelected(VideoPlayerFragment videoPlayerFragment, LinearLayout linearLayout, int selectedIndex) {
        videoPlayerFragment.getClass();
        int childCount = linearLayout.getChildCount();
        int index = 0;
        while (index < childCount) {
            int nextIndex = index + 1;
            View view = linearLayout.getChildAt(index);
            if (!(view instanceof TextView)) {
                view = null;
            }
            TextView textView = (TextView) view;
            if (textView != null) {
                int color = index == selectedIndex ? -18611 : -1;
                textView.setTextColor(color);
            }
            index = nextIndex;
        }
    }

    /**
     * Lists one option per track of the matching type. For type 3 the list starts with a
     * "Disabled" entry that has a null group and index -1, so position 0 in the subtitle row means
     * "off".
     */
    public static ArrayList buildTrackList(l0_2 tracks, int trackType) {
        ArrayList arrayList = new ArrayList<>();
        if (trackType == 3) {
            arrayList.add(new TrackOption("Disabled", null, -1));
        }
        Iterable groups = tracks.i;
        h2.i_2.d(groups, "getGroups(...)");
        for (k0 group : (Iterable<k0>) groups) {
            if (group.j.k == trackType) {
                // Only groups with at least one supported track are listed
                boolean supported = false;
                for (int support : group.l) {
                    if (support == 4) {
                        supported = true;
                        break;
                    }
                }
                // Once a group qualifies, every track in it is listed, not only the entries equal
                // to 4.
                if (!supported) {
                    continue;
                }
                for (int trackIndex = 0; trackIndex < group.i; trackIndex++) {
                    g0_2 trackGroup = group.j;
                    W.r_2 format = trackGroup.l[trackIndex];
                    h2.i_2.d(format, "getTrackFormat(...)");
                    ArrayList parts = new ArrayList<>();
                    String mimeType = format.q;
                    if (mimeType != null) {
                        String codec = n2.k_2.W(mimeType, '.').toUpperCase(Locale.ROOT);
                        h2.i_2.d(codec, "toUpperCase(...)");
                        // An empty codec string adds no part.
                        if (codec.length() > 0) {
                            parts.add(codec);
                        }
                    }
                    int channelCount = format.G;
                    if (channelCount > 0) {
                        parts.add(channelCount + " Ch");
                    }
                    String language = format.k;
                    if (language != null && language.length() > 0) {
                        String displayLanguage = "";
                        try {
                            // A tag the Locale cannot name, or a thrown exception, keeps the raw
                            // code. For example, "de" shows as "German" under an English default
                            // locale.
                            displayLanguage = new Locale(language).getDisplayLanguage();
                        } catch (Exception unused) {
                        }
                        if (displayLanguage.length() != 0) {
                            language = displayLanguage;
                        }
                        parts.add(language);
                    }
                    String formatLabel = format.j;
                    if (formatLabel != null && formatLabel.length() > 0) {
                        parts.add(formatLabel);
                    }
                    // When no part was found the label is 1-based: trackIndex 0 becomes "Track 1".
                    String label = !parts.isEmpty() ? W1.c_2.Y(parts, ", ", null, null, null, 62) : "Track " + (trackIndex + 1);
                    arrayList.add(new TrackOption(label, trackGroup, trackIndex));
                }
            }
        }
        return arrayList;
    }

    /**
     * Padding and margin scale with screen density and are truncated to int. At density 1.5, that
     * gives 24 px horizontal padding, 15 px vertical padding and a 12 px end margin. The initial
     * color matches highlightSelected.
     */
    public final TextView createOptionView(androidx.fragment.app.o_2 activity, String str, boolean selected, g2.a_2 onClick) {
        float density = g().getDisplayMetrics().density;
        int horizontalPadding = (int) (16 * density);
        int verticalPadding = (int) (10 * density);
        int marginEnd = (int) (8 * density);
        TextView textView = new TextView(activity);
        textView.setText(str);
        textView.setTextSize(15f);
        textView.setTextColor(selected ? -18611 : -1);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setFocusable(true);
        textView.setOnFocusChangeListener(new OptionFocusListener());
        textView.setOnClickListener(new ActionClickListener(1, onClick));
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMarginEnd(marginEnd);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Returns when the fragment has no host activity. It also returns when there are no audio
     * options and at most one subtitle entry.
     */
    public final void showTrackDialog() {
        androidx.fragment.app.n_2 host = this.A_3;
        androidx.fragment.app.o_2 activity;
        if (host == null) {
            activity = null;
        } else {
            activity = (androidx.fragment.app.o_2) host.j;
        }
        if (activity == null) {
            return;
        }
        if (this.audioTracks.isEmpty() && this.subtitleTracks.size() <= 1) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        // Window features must be requested before setContentView, so this call has to stay first.
        dialog.requestWindowFeature(1);
        View view = LayoutInflater.from(activity).inflate(2131623966, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Index 0 is highlighted when no option matches a track that is currently playing.
        int selectedAudio = 0;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -1);
            window.clearFlags(2);
        }
        view.findViewById(2131427884).setOnClickListener(new ActionClickListener(0, dialog));
        TextView audioLabel = (TextView) view.findViewById(2131427419);
        HorizontalScrollView audioScroll = (HorizontalScrollView) view.findViewById(2131427420);
        LinearLayout audioContainer = (LinearLayout) view.findViewById(2131427418);
        TextView subtitleLabel = (TextView) view.findViewById(2131427848);
        HorizontalScrollView subtitleScroll = (HorizontalScrollView) view.findViewById(2131427849);
        LinearLayout subtitleContainer = (LinearLayout) view.findViewById(2131427847);
        if (!this.audioTracks.isEmpty()) {
            audioLabel.setVisibility(0);
            audioScroll.setVisibility(0);
            c0.D_2 exoPlayer = this.player;
            if (exoPlayer != null) {
                // Preselect the audio option whose track is currently playing
                Iterator iterator = this.audioTracks.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    // Only reachable after more than Integer.MAX_VALUE options. Index counts every
                    // option, so it matches the child position in audioContainer.
                    if (index < 0) {
                        throw new ArithmeticException("Index overflow has happened.");
                    }
                    TrackOption option = (TrackOption) next;
                    if (option.trackIndex >= 0) {
                        exoPlayer.H();
                        Iterable groups = exoPlayer.i0.i.d.i;
                        h2.i_2.d(groups, "getGroups(...)");
                        k0 found = null;
                        for (Object group : groups) {
                            // An option matches when its group is among the player's current
                            // groups and that group's flag at trackIndex is set. The first match
                            // wins.
                            if (h2.i_2.a(((k0) group).j, option.group)) {
                                found = (k0) group;
                                break;
                            }
                        }
                        if (found != null && found.m[option.trackIndex]) {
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
                // The index is captured so a click recolors exactly this child.
                TextView optionView = this.createOptionView(activity, option.label, index == selectedAudio, new TrackSelectLambda(this, option, audioContainer, index, 0));
                audioContainer.addView(optionView);
                index++;
            }
        }
        if (!this.subtitleTracks.isEmpty()) {
            subtitleLabel.setVisibility(0);
            subtitleScroll.setVisibility(0);
            c0.D_2 exoPlayer = this.player;
            // Stays 0 when no subtitle option is found playing.
            int selectedSubtitle = 0;
            if (exoPlayer != null) {
                exoPlayer.H();
                // While text tracks are disabled the "Disabled" option stays selected
                if (!((o0.p_2) exoPlayer.p).e().H.contains(3)) {
                    Iterator iterator = this.subtitleTracks.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (index < 0) {
                            throw new ArithmeticException("Index overflow has happened.");
                        }
                        TrackOption option = (TrackOption) next;
                        if (option.trackIndex >= 0) {
                            exoPlayer.H();
                            Iterable groups = exoPlayer.i0.i.d.i;
                            h2.i_2.d(groups, "getGroups(...)");
                            k0 found = null;
                            for (Object group : groups) {
                                if (h2.i_2.a(((k0) group).j, option.group)) {
                                    found = (k0) group;
                                    break;
                                }
                            }
                            if (found != null && found.m[option.trackIndex]) {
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
                // Type 1 routes the click to the subtitle branch of TrackSelectLambda.
                TextView optionView = this.createOptionView(activity, option.label, index == selectedSubtitle, new TrackSelectLambda(this, option, subtitleContainer, index, 1));
                subtitleContainer.addView(optionView);
                index++;
            }
        }
        // The first audio option, or else the first subtitle option, gets a posted action. It is
        // posted after show() so it runs once the dialog's views are attached.
        dialog.show();
        View firstOption;
        if (audioContainer.getChildCount() > 0) {
            firstOption = audioContainer.getChildAt(0);
        } else if (subtitleContainer.getChildCount() > 0) {
            firstOption = subtitleContainer.getChildAt(0);
        } else {
            firstOption = null;
        }
        if (firstOption != null) {
            firstOption.post(new androidx.activity.b_2(13, firstOption));
        }
    }

    /**
     * Missing keys give "" or 0, so the string fields stay non-null.
     */
    @Override
    public final void i(Bundle bundle) {
        super.i(bundle);
        BaseBundle arguments = this.n;
        if (arguments != null) {
            String string = arguments.getString("url", "");
            h2.i_2.d(string, "getString(...)");
            this.mediaUrl = string;
            String string2 = arguments.getString("title", "");
            h2.i_2.d(string2, "getString(...)");
            this.mediaTitle = string2;
            this.startPosition = arguments.getLong("position", 0L);
            String string3 = arguments.getString("headers", "");
            h2.i_2.d(string3, "getString(...)");
            this.httpHeaders = string3;
        }
    }

    @Override
    public final void p() {
        super.p();
        Context context = z();
        Map headers = new LinkedHashMap<>();
        if (this.httpHeaders.length() > 0) {
            try {
                // Headers are a JSON object of name to value. If parsing fails partway, names
                // added before the failure are kept and the rest are dropped.
                JSONObject json = new JSONObject(this.httpHeaders);
                Iterator<String> keys = json.keys();
                h2.i_2.d(keys, "keys(...)");
                while (keys.hasNext()) {
                    String key = keys.next();
                    h2.i_2.b(key);
                    String string = json.getString(key);
                    h2.i_2.d(string, "getString(...)");
                    headers.put(key, string);
                }
            } catch (Exception unused) {
            }
        }
        // The default agent is added only when the JSON had the exact key "User-Agent". A key
        // spelled "user-agent" does not stop it.
        if (!headers.containsKey("User-Agent")) {
            headers.put("User-Agent", "Mozilla/5.0 (Linux; Android 9; TV) AppleWebKit/537.36");
        }
        a0.n_2 dataSourceFactory = new a0.n_2();
        A0.d_2 requestProperties = dataSourceFactory.i;
        // The stored properties are cleared and refilled under their own lock, so the header set
        // is replaced as a whole.
        synchronized (requestProperties) {
            requestProperties.k = null;
            ((HashMap) requestProperties.j).clear();
            ((HashMap) requestProperties.j).putAll(headers);
        }
        dataSourceFactory.j = 20000;
        dataSourceFactory.k = 20000;
        dataSourceFactory.l = true;
        s0.k_2 extractorsFactory = new s0.k_2();
        l0.l_2 mediaSourceFactory = new l0.l_2(dataSourceFactory, extractorsFactory);
        c0.p_2 builder = new c0.p_2(context);
        Z.a_2.j(!builder.r);
        builder.d = new c0.m_2(0, mediaSourceFactory);
        Z.a_2.j(!builder.r);
        builder.r = true;
        c0.D_2 exoPlayer = new c0.D_2(builder);
        X0.b_2 playerAdapter = new X0.b_2(context, exoPlayer);
        TrackActionPresenter glue = new TrackActionPresenter(this, context, playerAdapter);
        androidx.leanback.app.n_2 glueHost = new androidx.leanback.app.n_2(this);
        androidx.leanback.app.n_2 currentHost = glue.j;
        // The old host is detached before the new one is attached. Nothing happens when the host
        // is already the same.
        if (currentHost != glueHost) {
            if (currentHost != null) {
                currentHost.a(null);
            }
            glue.j = glueHost;
            glueHost.a(glue);
        }
        String mediaTitle2 = this.mediaTitle;
        // The title is only updated, and the adapter only notified, when the title actually
        // changes.
        if (!TextUtils.equals(mediaTitle2, glue.r)) {
            glue.r = mediaTitle2;
            currentHost = glue.j;
            if (currentHost != null) {
                androidx.leanback.widget.e_2 adapter = currentHost.b.e0;
                if (adapter != null) {
                    adapter.a.c(0);
                }
            }
        }
        glue.x = true;
        this.playerGlue = glue;
        String mediaUrl2 = this.mediaUrl;
        W.u_2 clippingBuilder = new W.u_2();
        W.x_2 drmBuilder = new W.x_2();
        List emptyList = Collections.emptyList();
        P_2 subtitleConfigurations = P_2.m;
        W.C_2 requestMetadata = W.C_2.k;
        Uri uri;
        if (mediaUrl2 == null) {
            uri = null;
        } else {
            uri = Uri.parse(mediaUrl2);
        }
        Z.a_2.j(drmBuilder.b == null || drmBuilder.a != null);
        W.B_2 localConfiguration;
        // Without a URI the item carries no local configuration.
        if (uri != null) {
            W.y_2 drmConfiguration = drmBuilder.a != null ? new W.y_2(drmBuilder) : null;
            localConfiguration = new W.B_2(uri, null, drmConfiguration, emptyList, null, subtitleConfigurations, null);
        } else {
            localConfiguration = null;
        }
        P_2 mediaItems = J1.D_2.n(new W.F_2("", new W.w_2(clippingBuilder), localConfiguration,
                new W.A_2(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38F,
                -3.4028235E38F), W.I_2.Q, requestMetadata));
        // Replace the player's playlist with the single media item
        exoPlayer.H();
        ArrayList mediaSources = new ArrayList<>();
        for (int i = 0; i < mediaItems.l; i++) {
            W.F_2 mediaItem = (W.F_2) mediaItems.get(i);
            mediaSources.add(exoPlayer.y.c(mediaItem));
        }
        exoPlayer.H();
        exoPlayer.p();
        exoPlayer.a();
        exoPlayer.L++;
        ArrayList holders = exoPlayer.w;
        if (!holders.isEmpty()) {
            int size = holders.size();
            // Removes from the end so the remaining positions stay valid while the list shrinks.
            for (int i = size - 1; i >= 0; i--) {
                exoPlayer.w.remove(i);
            }
            Z_2 shuffleOrder = exoPlayer.Q;
            int[] indices = shuffleOrder.b;
            int[] newIndices = new int[indices.length - size];
            int removed = 0;
            // Drops shuffle entries that point at removed items and shifts the others down by
            // size. Example: size 2 and indices [3, 0, 4, 1, 2] give [1, 2, 0].
            for (int i = 0; i < indices.length; i++) {
                int value = indices[i];
                if (value >= 0 && value < size) {
                    removed++;
                } else {
                    int position = i - removed;
                    if (value >= 0) {
                        value -= size;
                    }
                    newIndices[position] = value;
                }
            }
            // The new order is seeded from the old random source, so the sequence keeps coming
            // from one stream.
            long seed = shuffleOrder.a.nextLong();
            Random random = new Random(seed);
            exoPlayer.Q = new Z_2(newIndices, random);
        }
        ArrayList arrayList = new ArrayList<>();
        for (int i = 0; i < mediaSources.size(); i++) {
            l0.a_2 mediaSource = (l0.a_2) mediaSources.get(i);
            boolean useLazyPreparation = exoPlayer.x;
            W_2 holder = new W_2(mediaSource, useLazyPreparation);
            arrayList.add(holder);
            Object uid = holder.b;
            l0.q_2 timeline = holder.a.o;
            // The list was emptied above, so inserting at i keeps the holders in the same order as
            // mediaSources.
            holders.add(i, new c0.C_2(uid, timeline));
        }
        exoPlayer.Q = exoPlayer.Q.a(arrayList.size());
        b0_2 playlistTimeline = new b0_2(exoPlayer.w, exoPlayer.Q);
        if (!playlistTimeline.q() && -1 >= playlistTimeline.l) {
            throw new W.t_2();
        }
        int windowIndex = playlistTimeline.a(false);
        Y_2 playbackInfo = exoPlayer.w(exoPlayer.i0, playlistTimeline, exoPlayer.x(playlistTimeline, windowIndex, -9223372036854775807L));
        int state = playbackInfo.e;
        // State 1 is kept. Otherwise the state becomes 2 when windowIndex is inside a non-empty
        // timeline, and 4 when it is not.
        if (windowIndex != -1 && state != 1) {
            if (!playlistTimeline.q() && windowIndex < playlistTimeline.l) {
                state = 2;
            } else {
                state = 4;
            }
        }
        Y_2 newPlaybackInfo = playbackInfo.e(state);
        long startPositionUs = Z.y_2.F(-9223372036854775807L);
        Z_2 shuffleOrder = exoPlayer.Q;
        exoPlayer.s.p.a(17, new c0.F_2(arrayList, shuffleOrder, windowIndex, startPositionUs)).b();
        exoPlayer.F(newPlaybackInfo, 0, 1, false, !exoPlayer.i0.b.a.equals(newPlaybackInfo.b.a) && !exoPlayer.i0.a.q(), 4, exoPlayer.n(newPlaybackInfo), -1);
        exoPlayer.z();
        long position = this.startPosition;
        // Seeks only for a positive start position. Zero or a negative value starts at the default
        // position.
        if (position > 0L) {
            exoPlayer.d(exoPlayer.l(), position);
        }
        exoPlayer.B(true);
        PlayerEventListener listener = new PlayerEventListener(this, exoPlayer);
        exoPlayer.t.a(listener);
        // Assigned last, so track selection and the dialog see no player until setup is complete.
        this.player = exoPlayer;
    }

    @Override
    public final void q() {
        c0.D_2 exoPlayer = this.player;
        if (exoPlayer != null) {
            // Keep the last position and duration, then release the player
            this.lastPosition = exoPlayer.a();
            long q = exoPlayer.q();
            if (q == -9223372036854775807L) {
                q = -1L;
            }
            this.lastDuration = q;
            StringBuilder stringBuilder = new StringBuilder("Release ");
            stringBuilder.append(Integer.toHexString(System.identityHashCode(exoPlayer)));
            stringBuilder.append(" [AndroidXMedia3/1.0.2] [");
            stringBuilder.append(Z.y_2.e);
            stringBuilder.append("] [");
            HashSet registeredModules = W.G_2.a;
            String registeredModulesString;
            synchronized (W.G_2.class) {
                registeredModulesString = W.G_2.b;
            }
            stringBuilder.append(registeredModulesString);
            stringBuilder.append("]");
            Z.a_2.u("ExoPlayerImpl", stringBuilder.toString());
            exoPlayer.H();
            if (Z.y_2.a < 21) {
                AudioTrack audioTrack = exoPlayer.V;
                if (audioTrack != null) {
                    audioTrack.release();
                    exoPlayer.V = null;
                }
            }
            exoPlayer.F.a();
            f0_2 volumeManager = exoPlayer.H;
            Z.p_2 receiver = volumeManager.e;
            if (receiver != null) {
                try {
                    // A failure is only logged. The field is cleared either way, so the receiver
                    // is never unregistered twice.
                    volumeManager.a.unregisterReceiver(receiver);
                } catch (RuntimeException e) {
                    Z.a_2.D("StreamVolumeManager", "Error unregistering stream volume receiver", e);
                }
                volumeManager.e = null;
            }
            c0.e_2 audioFocusManager = exoPlayer.G;
            audioFocusManager.c = null;
            audioFocusManager.a();
            if (!exoPlayer.s.x()) {
                exoPlayer.t.e(10, new D0.g(24));
            }
            exoPlayer.t.d();
            exoPlayer.q.a.removeCallbacksAndMessages(null);
            p0.c_2 bandwidthMeter = exoPlayer.B;
            d0.h_2 analyticsCollector = exoPlayer.z;
            CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) ((p0.f_2) bandwidthMeter).b.i;
            // Removing while iterating is allowed here because the iterator of a
            // CopyOnWriteArrayList walks a snapshot.
            for (p0.b_2 listener : (CopyOnWriteArrayList<p0.b_2>) listeners) {
                if (listener.b == analyticsCollector) {
                    listener.c = true;
                    listeners.remove(listener);
                }
            }
            Y_2 playbackInfo = exoPlayer.i0.e(1);
            exoPlayer.i0 = playbackInfo;
            Y_2 resetInfo = playbackInfo.a(playbackInfo.b);
            exoPlayer.i0 = resetInfo;
            resetInfo.p = resetInfo.r;
            exoPlayer.i0.q = 0L;
            d0.h_2 collector = exoPlayer.z;
            Z.v_2 handler = collector.p;
            Z.a_2.k(handler);
            handler.c(new androidx.activity.b_2(3, collector));
            exoPlayer.p.a();
            Surface surface = exoPlayer.X;
            // The surface is released once and then dropped.
            if (surface != null) {
                surface.release();
                exoPlayer.X = null;
            }
            int emptyCues = Y.c_2.j;
        }
        // Cleared even when there was no player. The superclass runs after the player is gone.
        this.player = null;
        super.q();
    }

    @Override
    public final void r(View view, Bundle bundle) {
        h2.i_2.e(view, "view");
        super.r(view, bundle);
        // Opaque black behind the video.
        view.setBackgroundColor(-16777216);
        SubtitleView subtitleView = new SubtitleView(z(), null);
        subtitleView.a();
        subtitleView.b();
        this.subtitleView = subtitleView;
        ViewGroup viewGroup;
        if (view instanceof ViewGroup) {
            viewGroup = (ViewGroup) view;
        } else {
            viewGroup = null;
        }
        // The subtitle view is added last so it draws above the other children, filling the
        // parent. If the root is not a ViewGroup, the view is kept but never shown.
        if (viewGroup != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            viewGroup.addView(subtitleView, layoutParams);
        }
    }
}

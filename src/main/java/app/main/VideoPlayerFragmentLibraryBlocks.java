// Out of the build (README): library internals that the shrinker inlined into VideoPlayerFragment's
// methods, kept as the first commit has them. In VideoPlayerFragment each block is replaced by the
// public call named in the comment above it; the fragment's own lines around them stay there.
package app.main;

import J1.P_2;

import android.media.AudioTrack;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import c0.W_2;
import c0.Y_2;
import c0.b0_2;
import c0.f0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import l0.Z_2;

/**
 * Holds the steps grouped by the fragment method they belong to. The bodies act on the fragment's
 * objects and the library's objects and keep no fields of their own.
 */
final class VideoPlayerFragmentLibraryBlocks {

    /**
     * Stores the override with a map put, so an override stored earlier under the same key is
     * replaced rather than kept beside it. It then runs the player's thread check twice.
     */
    void applyTrackSelection() {
        // DefaultTrackSelector.Parameters.Builder.addOverride(override)
        builder.y.put(override.i, override);
        // ExoPlayer's own thread check before the track selector's parameters are read, twice
        // (trackSelector.getParameters() needs none)
        exoPlayer.H();
        exoPlayer.H();
    }

    /**
     * Looks up the host activity, then runs the three thread checks that come before the track
     * reads.
     */
    void showTrackDialog() {
        // getActivity()
        androidx.fragment.app.n_2 host = this.A_3;
        androidx.fragment.app.o_2 activity;
        // Without a host the activity is null, so a detached fragment yields null instead of an
        // exception.
        if (host == null) {
            activity = null;
        } else {
            activity = (androidx.fragment.app.o_2) host.j;
        }
        // ExoPlayer's thread check inside getCurrentTracks() (twice) and
        // getTrackSelectionParameters()
        exoPlayer.H();
        exoPlayer.H();
        exoPlayer.H();
    }

    /**
     * Sets up playback in a fixed order. First the headers and timeouts go on the HTTP source
     * factory, then a player is built with the media source factory. Next come the glue's host,
     * title and seeking, then one item from mediaUrl2 as the whole playlist, and the listener only
     * last.
     */
    void p() {
        // DefaultHttpDataSource.Factory: setDefaultRequestProperties(headers),
        // setConnectTimeoutMs(20000), setReadTimeoutMs(20000), setAllowCrossProtocolRedirects(true)
        A0.d_2 requestProperties = dataSourceFactory.i;
        // The stored properties are cleared and refilled under their own lock, so the header set
        // is replaced as a whole.
        synchronized (requestProperties) {
            requestProperties.k = null;
            ((HashMap) requestProperties.j).clear();
            ((HashMap) requestProperties.j).putAll(headers);
        }
        // 20000 ms gives 20 s for connecting and 20 s for each read; the true lets a redirect move
        // between HTTP and HTTPS.
        dataSourceFactory.j = 20000;
        dataSourceFactory.k = 20000;
        dataSourceFactory.l = true;
        // ExoPlayer.Builder: setMediaSourceFactory(mediaSourceFactory), then build()
        Z.a_2.j(!builder.r);
        builder.d = new c0.m_2(0, mediaSourceFactory);
        Z.a_2.j(!builder.r);
        // setMediaSourceFactory and build both refuse a builder that has already built. The
        // builder is marked as built before the player is made, so each builder yields one player.
        builder.r = true;
        c0.D_2 exoPlayer = new c0.D_2(builder);
        // glue.setHost(glueHost)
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
        // glue.setTitle(mediaTitle2)
        // The title is only updated, and the adapter only notified, when the title actually
        // changes.
        if (!TextUtils.equals(mediaTitle2, glue.r)) {
            glue.r = mediaTitle2;
            // currentHost is read again because the block above may have attached a different
            // host, and the title notice has to reach the host attached now.
            currentHost = glue.j;
            if (currentHost != null) {
                androidx.leanback.widget.e_2 adapter = currentHost.b.e0;
                if (adapter != null) {
                    adapter.a.c(0);
                }
            }
        }
        // glue.setSeekEnabled(true)
        glue.x = true;
        // MediaItem.fromUri(mediaUrl2)
        W.u_2 clippingBuilder = new W.u_2();
        W.x_2 drmBuilder = new W.x_2();
        List emptyList = Collections.emptyList();
        P_2 subtitleConfigurations = P_2.m;
        W.C_2 requestMetadata = W.C_2.k;
        Uri uri;
        // A null URL leaves the URI null instead of passing null to Uri.parse.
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
        // mediaItems holds just this item. Setting one item takes the same path as setting a
        // playlist, so the code below walks it as a list of one.
        P_2 mediaItems = J1.D_2.n(new W.F_2("", new W.w_2(clippingBuilder), localConfiguration,
                new W.A_2(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38F,
                -3.4028235E38F), W.I_2.Q, requestMetadata));
        // exoPlayer.setMediaItem(mediaItem)
        exoPlayer.H();
        // One source per item, in playlist order, so index i pairs each source with its item here
        // and with its holder below.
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
        // An empty holder list has nothing to remove, and its shuffle order is left untouched.
        if (!holders.isEmpty()) {
            int size = holders.size();
            // Removes from the end so the remaining positions stay valid while the list shrinks.
            for (int i = size - 1; i >= 0; i--) {
                exoPlayer.w.remove(i);
            }
            Z_2 shuffleOrder = exoPlayer.Q;
            int[] indices = shuffleOrder.b;
            // The kept order is exactly size entries shorter, as each removed index appears in it
            // once. In the example, 5 entries minus 2 give 3.
            int[] newIndices = new int[indices.length - size];
            int removed = 0;
            // Drops shuffle entries that point at removed items and shifts the others down by
            // size. Example: size 2 and indices [3, 0, 4, 1, 2] give [1, 2, 0].
            for (int i = 0; i < indices.length; i++) {
                int value = indices[i];
                if (value >= 0 && value < size) {
                    removed++;
                } else {
                    // position counts only the entries kept so far, so the survivors keep their
                    // relative order with no gaps.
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
            // Each holder's uid and current timeline are copied into the player's own list, while
            // arrayList keeps the holders themselves, which are sent on below.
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
        // arrayList, shuffleOrder and windowIndex are the same values the new state was computed
        // from, so what is sent on matches the state applied on the next line.
        exoPlayer.s.p.a(17, new c0.F_2(arrayList, shuffleOrder, windowIndex, startPositionUs)).b();
        exoPlayer.F(newPlaybackInfo, 0, 1, false, !exoPlayer.i0.b.a.equals(newPlaybackInfo.b.a) && !exoPlayer.i0.a.q(), 4, exoPlayer.n(newPlaybackInfo), -1);
        // exoPlayer.addListener(listener)
        exoPlayer.t.a(listener);
    }

    /**
     * Releases the player step by step: a log line, the audio track, the volume receiver, audio
     * focus, queued handler messages, bandwidth listeners, the playback state and finally the
     * surface. Fields that hold a released object are cleared afterwards.
     */
    void q() {
        // exoPlayer.release()
            StringBuilder stringBuilder = new StringBuilder("Release ");
            stringBuilder.append(Integer.toHexString(System.identityHashCode(exoPlayer)));
            stringBuilder.append(" [AndroidXMedia3/1.0.2] [");
            stringBuilder.append(Z.y_2.e);
            stringBuilder.append("] [");
            HashSet registeredModules = W.G_2.a;
            String registeredModulesString;
            // The module string is read while holding the class lock, so the read never sees a
            // locked update half done.
            synchronized (W.G_2.class) {
                registeredModulesString = W.G_2.b;
            }
            stringBuilder.append(registeredModulesString);
            stringBuilder.append("]");
            Z.a_2.u("ExoPlayerImpl", stringBuilder.toString());
            exoPlayer.H();
            if (Z.y_2.a < 21) {
                AudioTrack audioTrack = exoPlayer.V;
                // Released once: clearing the field means a second pass finds no track to release.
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
            // A null token removes every pending callback and message of that handler, so none of
            // them runs after release.
            exoPlayer.q.a.removeCallbacksAndMessages(null);
            p0.c_2 bandwidthMeter = exoPlayer.B;
            d0.h_2 analyticsCollector = exoPlayer.z;
            CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) ((p0.f_2) bandwidthMeter).b.i;
            // Removing while iterating is allowed here because the iterator of a
            // CopyOnWriteArrayList walks a snapshot.
            for (p0.b_2 listener : (CopyOnWriteArrayList<p0.b_2>) listeners) {
                // Only entries bound to this player's analytics collector are marked and removed;
                // all other entries stay.
                if (listener.b == analyticsCollector) {
                    listener.c = true;
                    listeners.remove(listener);
                }
            }
            // Each step replaces i0 with a new state, so the value left at the end is the state
            // the released player keeps.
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
}

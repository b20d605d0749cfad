// Out of the build (README): library internals that the shrinker inlined into PlayerEventListener,
// kept as the first commit has them. In onPlaybackStateChanged each block is replaced by the public
// call named in the comment above it; the listener's own lines around them stay there.
package app.main;

import android.text.TextUtils;

/**
 * The single method follows onPlaybackStateChanged step by step, so the blocks appear in the order
 * that method runs them.
 */
final class PlayerEventListenerLibraryBlocks {

    void onPlaybackStateChanged() {
        // videoPlayerFragment.getActivity()
                androidx.fragment.app.n_2 host = videoPlayerFragment.A_3;
                // activity stays null while the fragment has no host, so a detached fragment
                // yields null instead of an exception.
                Activity activity = null;
                if (host != null) {
                    activity = (androidx.fragment.app.o_2) host.j;
                }
        // ExoPlayer's thread check inside getVideoFormat(), getAudioFormat() and getCurrentTracks()
        engineImpl.checkThread();
        engineImpl.checkThread();
        playerImpl.checkThread();
        // glue.setSubtitle(summary)
                if (!TextUtils.equals(summary, glue.subtitle)) {
                    // The subtitle changes and the adapter hears of it only when the text differs;
                    // TextUtils.equals treats two nulls as equal. With no host or no adapter
                    // attached, only the field is updated.
                    glue.subtitle = summary;
                    androidx.leanback.app.n_2 host = glue.host;
                    if (host != null) {
                        androidx.leanback.widget.e_2 adapter = host.b.e0;
                        if (adapter != null) {
                            adapter.a.c(0);
                        }
                    }
                }
        // actionsAdapter.clear()
                    ArrayList arrayList2 = actionsAdapter.c;
                    // The size is read before clearing so the change notice covers every item that
                    // was there. An empty list sends no notice at all.
                    int size = arrayList2.size();
                    if (size != 0) {
                        arrayList2.clear();
                        actionsAdapter.a.e(size);
                    }
    }
}

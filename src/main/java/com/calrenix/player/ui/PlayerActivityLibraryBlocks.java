// Out of the build (README): library internals that the shrinker inlined into PlayerActivity's
// methods, kept as the first commit has them. In PlayerActivity each block is replaced by the public
// call named in the comment above it; the activity's own lines around them stay there.
package com.calrenix.player.ui;

import S.D0_2;
import S.E0_2;
import S.F0_2;
import S.G0_2;

import android.app.Activity;
import android.os.Build;

import f0.C_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import l0.A_2;
import l0.B_2;
import l0.E_2;
import l0.H_2;
import l0.K_2;
import l0.L_2;
import l0.O_2;
import l0.w_2;
import l0.y_2;
import l0.z_2;

import n3.M_2;
import n3.y0_2;

final class PlayerActivityLibraryBlocks {

    void dispatchKeyEvent() {
        // fragment.getActivity()
            C_2 host = fragment.L;
            // This stays unset until the host check below, so a fragment with no host yields a
            // null activity, and callers of fragment.getActivity() must handle null.
            Activity activity;
            if (host == null) {
                activity = null;
            } else {
                activity = host.r;
            }
    }

    void hideSystemBars() {
        // new WindowInsetsControllerCompat(window, decorView), then hide(systemBars()) and
        // setSystemBarsBehavior(BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
        S.y_2 keyboardController = new S.y_2(decorView);
        // The controller class is picked by SDK level, newest first: 35 and up G0_2, 30 and up
        // D0_2 with 1, 26 and up F0_2, 23 and up E0_2, and older releases D0_2 with 0; for
        // example, API 33 gets D0_2 with 1.
        int i = Build.VERSION.SDK_INT;
        Z1.a_2 insetsController = i >= 35 ? new G0_2(window, keyboardController, 1) : i >= 30 ? new D0_2(window, keyboardController, 1) : i >= 26 ? new F0_2(window, keyboardController, 0) : i >= 23 ? new E0_2(window, keyboardController, 0) : new D0_2(window, keyboardController, 0);
        insetsController.J();
        insetsController.w();
    }

    void loadPlaylistFromIntent() {
        // dataSourceFactory.setDefaultRequestProperties(map2)
            Z.c_2 requestProperties = (Z.c_2) dataSourceFactory.s;
            // The clear and the putAll run under the properties object's own lock, together with
            // the reset just before them, so another thread locking it never sees the old headers
            // half replaced by map2.
            synchronized (requestProperties) {
                requestProperties.t = null;
                ((HashMap) requestProperties.s).clear();
                ((HashMap) requestProperties.s).putAll(map2);
            }
        // MediaItem.SubtitleConfiguration.Builder: setMimeType(...), setLanguage("ext")
                subtitleBuilder.b = O_2.p(subtitleItem.mimeType);
                // Every external subtitle gets the same language tag "ext", not a language taken
                // from its file.
                subtitleBuilder.c = "ext";
        // setLabel(str3), setSelectionFlags(1), build()
                subtitleBuilder.f = str3;
                subtitleBuilder.d = 1;
                // Each built subtitle configuration is collected in arrayList3, which becomes the
                // item's subtitle list further down.
                arrayList3.add(new H_2(subtitleBuilder));
        // MediaMetadata.Builder, MediaItem.LiveConfiguration.Builder and MediaItem.Builder with their
        // setters and build()
            K_2 metadataBuilder = new K_2();
            metadataBuilder.a = videoItem.title;
            metadataBuilder.m = videoItem.thumbnail;
            L_2 metadata = new L_2(metadataBuilder);
            B_2 liveBuilder = new B_2();
            liveBuilder.a = 15000L;
            liveBuilder.c = 30000L;
            liveBuilder.e = 1.05f;
            l0.C_2 liveConfiguration = new l0.C_2(liveBuilder);
            w_2 clippingBuilder = new w_2();
            z_2 drmBuilder = new z_2();
            List listEmptyList = Collections.EMPTY_LIST;
            y0_2 emptyImmutableList = y0_2.v;
            E_2 requestMetadata = E_2.d;
            M_2 subtitleConfigurations = M_2.j(arrayList3);
            // liveConfiguration is turned back into a builder and built again for the item, so the
            // item holds its own instance rather than this one.
            B_2 liveBuilderCopy = liveConfiguration.a();
            m0.j.G(drmBuilder.b == null || drmBuilder.a != null);
            // Without uri3 the item gets no local configuration at all, so subtitles are attached
            // only when there is a URI; the DRM part is built only if drmBuilder.a is set.
            l0.D_2 localConfiguration = uri3 != null ? new l0.D_2(uri3, null, drmBuilder.a != null ? new A_2(drmBuilder) : null, null, listEmptyList, null, subtitleConfigurations, -9223372036854775807L) : null;
            arrayList2.add(new l0.I_2("", new y_2(clippingBuilder), localConfiguration, new l0.C_2(liveBuilderCopy), metadata, requestMetadata));
        // player.setMediaSources(mediaSources, iIntValue, startPositionMs)
                player.U0();
                player.L0(mediaSources, iIntValue, startPositionMs, false);
    }

    void onCreate() {
        // getSupportFragmentManager().beginTransaction().replace(R.id.player_container, fragment).commit()
            f0.O_2 supportFragmentManager = getSupportFragmentManager();
            f0.a_2 transaction = new f0.a_2(supportFragmentManager);
            transaction.f(com.calrenix.player.R.id.player_container, fragment, null, 2);
            // If the transaction's g flag is already set, this throws before anything is handed on
            // below, so nothing reaches the manager.
            if (transaction.g) {
                throw new IllegalStateException("This transaction is already being added to the back stack");
            }
            transaction.q.A(transaction, false);
    }
}

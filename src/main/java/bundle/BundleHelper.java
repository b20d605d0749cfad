/*
 * Reads the subtitle list with the class-typed getParcelableArrayList, which exists only from API
 * 33, so callers must check the version before calling.
 */
package bundle;

import android.os.Bundle;

import java.util.ArrayList;

/** Typed Bundle reads of API 33 and later. */
public final class BundleHelper {
    private BundleHelper() {
    }

    /** video_list.subtitles: one Bundle per list item, with "uris" and "names". */
    public static ArrayList getSubtitleBundles(Bundle bundle) {
        // Gives null when the key is missing.
        return bundle.getParcelableArrayList("video_list.subtitles", Bundle.class);
    }
}

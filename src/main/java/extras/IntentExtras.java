/*
 * Pulls subtitle lists out of an intent's extras bundle, using the typed getter on API 33 and
 * later. URIs and names are parallel arrays matched by index, and each usable URI becomes a
 * SubtitleItem whose MIME type comes from the extension of its last path segment.
 */
package extras;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.SubtitleItem;

/** Reads the MX-style extras PlayerActivity answers. */
public final class IntentExtras {
    private IntentExtras() {
    }

    public static Parcelable[] getParcelableArray(String key, Bundle bundle) {
        return Build.VERSION.SDK_INT >= 33 ? bundle.getParcelableArray(key, Parcelable.class) : bundle.getParcelableArray(key);
    }

    public static String[] getStringArray(String key, Bundle bundle) {
        return bundle.getStringArray(key);
    }

    /** Subtitle URIs (Uri or String entries) under urisKey, their display names under namesKey. */
    public static List<SubtitleItem> readSubtitles(Bundle bundle, String urisKey, String namesKey) {
        List<SubtitleItem> subtitles = new ArrayList<>();
        Parcelable[] uris = getParcelableArray(urisKey, bundle);
        // A missing URI array gives an empty list; a missing or shorter names array only leaves
        // the affected names null.
        if (uris == null) {
            return subtitles;
        }
        String[] names = getStringArray(namesKey, bundle);
        for (int i = 0; i < uris.length; i++) {
            Object entry = uris[i];
            Uri uri = entry instanceof Uri ? (Uri) entry : entry instanceof String ? Uri.parse((String) entry) : null;
            // Entries that are neither Uri nor String are skipped, but i still advances, so later
            // names stay matched to their own URI.
            if (uri == null) {
                continue;
            }
            String fileName = uri.getLastPathSegment();
            String name = names != null && i < names.length ? names[i] : null;
            subtitles.add(new SubtitleItem(uri, mimeTypeOf(fileName), name, fileName));
        }
        return subtitles;
    }

    /** The subtitle format by file extension; SubRip when the name tells nothing. */
    static String mimeTypeOf(String fileName) {
        // Matching ignores case: "Movie.VTT" gives text/vtt, while a null or extension-less name
        // falls through to SubRip.
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.ROOT);
        if (name.endsWith(".vtt")) {
            return "text/vtt";
        }
        if (name.endsWith(".ass") || name.endsWith(".ssa")) {
            return "text/x-ssa";
        }
        if (name.endsWith(".ttml") || name.endsWith(".dfxp") || name.endsWith(".xml")) {
            return "application/ttml+xml";
        }
        return "application/x-subrip";
    }
}

/*
 * An immutable holder for one subtitle from the intent; name may be null when no display name was
 * given, and mimeType is guessed from the file extension.
 */
package model;

import android.net.Uri;

/** An external subtitle file handed in by the intent. */
public final class SubtitleItem {
    public final Uri uri;
    public final String mimeType;
    public final String name;
    public final String fileName;

    public SubtitleItem(Uri uri, String mimeType, String name, String fileName) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.name = name;
        this.fileName = fileName;
    }
}

/*
 * An immutable holder for one playlist entry: the media URI with its title, thumbnail and per-item
 * request headers, the subtitles attached to it, and where playback starts.
 */
package model;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/** One entry of the player's list, as PlayerActivity reads it from the intent. */
public final class VideoItem {
    public final Uri uri;
    public final String title;
    public final String fileName;
    public final Uri thumbnail;
    public final Map headers;
    public final List subtitles;
    public final long startPosition;

    public VideoItem(Uri uri, String title, String fileName, Uri thumbnail, Map headers, List subtitles, long startPosition) {
        this.uri = uri;
        this.title = title;
        this.fileName = fileName;
        this.thumbnail = thumbnail;
        this.headers = headers;
        this.subtitles = subtitles;
        this.startPosition = startPosition;
    }
}

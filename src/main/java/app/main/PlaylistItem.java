/*
 * Value pair of a URL and an ident, with equality and hashing over both fields.
 */
package app.main;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistItem {

    public final String url;

    public final String ident;

    public PlaylistItem(String url, String ident) {
        this.url = url;
        this.ident = ident;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PlaylistItem)) {
            return false;
        }
        PlaylistItem other = (PlaylistItem) object;
        String url = other.url;
        if (!Intrinsics.areEqual(this.url, url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ident, other.ident)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        i = (url.hashCode() * 31) + this.ident.hashCode();
        return i;
    }

    @Override
    public final String toString() {
        String str = "PlaylistItem(url=" + this.url + ", ident=" + this.ident + ")";
        return str;
    }
}

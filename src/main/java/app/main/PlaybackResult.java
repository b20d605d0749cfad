/*
 * Immutable value holder for a playback report: a duration and a position (both untyped and
 * allowed to be null at construction), an ident string and a watched list. It has field-by-field
 * equality, hashing and a readable string form.
 */
package app.main;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackResult {

    public final Object duration;

    public final Object position;

    public final String ident;

    public final List watched;

    /**
     * ident and watched must be non-null, or Intrinsics throws at once. duration and position are
     * stored as given.
     */
    public PlaybackResult(Object duration, Object position, String ident, List watched) {
        Intrinsics.checkNotNullParameter(ident, "ident");
        Intrinsics.checkNotNullParameter(watched, "watched");
        this.duration = duration;
        this.position = position;
        this.ident = ident;
        this.watched = watched;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PlaybackResult)) {
            return false;
        }
        PlaybackResult other = (PlaybackResult) object;
        Object duration = other.duration;
        if (!Intrinsics.areEqual(this.duration, duration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.position, other.position)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ident, other.ident)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.watched, other.watched)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = this.duration.hashCode() * 31;
        int h = util.HashUtils.combineHash((this.position.hashCode() + i) * 31, 31, this.ident);
        return this.watched.hashCode() + h;
    }

    @Override
    public final String toString() {
        String str = "PlaybackResult(duration=" + this.duration + ", position=" + this.position + ", ident=" + this.ident + ", watched=" + this.watched + ")";
        return str;
    }
}

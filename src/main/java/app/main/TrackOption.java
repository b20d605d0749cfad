/*
 * An immutable value for one selectable track: its display label, its TrackGroup and its index
 * within that group. equals and hashCode cover all three fields, so two options match only when
 * label, group and index all match. The label must not be null, while the group may be.
 */
package app.main;

import com.google.android.exoplayer2.source.TrackGroup;

import kotlin.jvm.internal.Intrinsics;

public final class TrackOption {
    public final String label;
    public final TrackGroup group;
    public final int trackIndex;

    public TrackOption(String label, TrackGroup group, int trackIndex) {
        Intrinsics.checkNotNullParameter(label, "label");
        this.label = label;
        this.group = group;
        this.trackIndex = trackIndex;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackOption)) {
            return false;
        }
        TrackOption trackOption = (TrackOption) obj;
        String label = trackOption.label;
        if (!Intrinsics.areEqual(this.label, label)) {
            return false;
        }
        TrackGroup group = this.group;
        TrackGroup otherGroup = trackOption.group;
        return Intrinsics.areEqual(group, otherGroup) && this.trackIndex == trackOption.trackIndex;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with factor 31 as (labelHash*31 + groupHash)*31 + trackIndex. A null
        // group counts as 0, so label hash h with no group and index 2 gives h*961 + 2.
        int hashCode = this.label.hashCode() * 31;
        TrackGroup group = this.group;
        int hashCode2 = (hashCode + (group == null ? 0 : group.hashCode())) * 31;
        int trackIndex = this.trackIndex;
        return hashCode2 + trackIndex;
    }

    @Override
    public final String toString() {
        return "TrackOption(label=" + this.label + ", group=" + this.group + ", trackIndex=" + this.trackIndex + ")";
    }
}

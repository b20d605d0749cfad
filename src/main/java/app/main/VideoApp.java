/*
 * Holds one installed video player as shown in the picker: the package name used to launch and
 * save it, plus the label and icon for display. Equality compares all three fields and hashCode
 * mixes them. Two entries are therefore equal only when their icon objects are equal too.
 */
package app.main;

import android.graphics.drawable.Drawable;

import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class VideoApp {
    public final Drawable icon;
    public final String label;
    public final String packageName;

    public VideoApp(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoApp)) {
            return false;
        }
        VideoApp videoApp = (VideoApp) obj;
        String str = videoApp.packageName;
        if (!Intrinsics.areEqual(this.packageName, str)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.label, videoApp.label)) {
            return false;
        }
        if (Intrinsics.areEqual(this.icon, videoApp.icon)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The package hash times 31 and the label go through HashUtils.combineHash, and the icon's
        // hash is added afterwards.
        int hash = HashUtils.combineHash(this.packageName.hashCode() * 31, 31, this.label);
        return this.icon.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "VideoApp(packageName=" + this.packageName + ", label=" + this.label + ", icon=" + this.icon + ")";
    }
}

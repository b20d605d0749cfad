/*
 * Value holder for an update description: version code, version string, url and changelog list,
 * with field-wise equality, a matching hash and a readable string form.
 */
package update;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class UpdateInfo {

    public final int versionCode;
    public final String version;
    public final String url;
    /**
     * Holds the caller's list itself, so later changes to that list change equals, hashCode and
     * toString results.
     */
    public final List changelog;

    public UpdateInfo(int versionCode,
                      String version,
                      String url,
                      ArrayList changelog) {

        this.versionCode = versionCode;
        this.version = version;
        this.url = url;
        this.changelog = changelog;
    }

    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof UpdateInfo)) {
            return false;
        }

        UpdateInfo other = (UpdateInfo) obj;

        if (versionCode != other.versionCode) {
            return false;
        }

        // areEqual is null-safe: two null versions are equal, one null is not.
        if (!Intrinsics.areEqual(version, other.version)) {
            return false;
        }

        if (!Intrinsics.areEqual(url, other.url)) {
            return false;
        }

        if (!Intrinsics.areEqual(changelog, other.changelog)) {
            return false;
        }

        return true;
    }

    public final int hashCode() {

        // Uses exactly the fields equals compares, so equal instances hash alike.
        int result = HashUtils.combineHash(
            HashUtils.combineHash(versionCode * 31, 31, version),
            31,
            url);

        // A null changelog throws NullPointerException here.
        return changelog.hashCode() + result;
    }

    public final String toString() {

        // Lists the changelog through its own toString.
        return "UpdateInfo(versionCode="
            + versionCode
            + ", version="
            + version
            + ", url="
            + url
            + ", changelog="
            + changelog
            + ")";
    }
}

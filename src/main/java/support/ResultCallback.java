/*
 * Receives the answer to the read permission that PlayerActivity asked for while holding an intent
 * to open; only kind 7 is handled, and any other kind throws.
 */
package support;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;

import com.calrenix.player.ui.PlayerActivity;

/** The player's activity results; kind 7: the read permission for a local video was answered. */
public final class ResultCallback implements ActivityResultCallback<Boolean> {
    public final int kind;
    public final Object target;

    public ResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        if (kind != 7) {
            throw new IllegalArgumentException("kind " + kind);
        }
        PlayerActivity activity = (PlayerActivity) target;
        Intent pending = activity.pendingIntent;
        // The held intent is cleared before the answer is checked, so both a granted and a refused
        // answer leave nothing pending.
        activity.pendingIntent = null;
        // Without the permission the held intent is dropped: nothing can be read.
        if (Boolean.TRUE.equals(granted)) {
            activity.loadPlaylistFromIntent(pending);
        }
    }
}

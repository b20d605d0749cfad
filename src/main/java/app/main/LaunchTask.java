/*
 * Turns the page's JSON request into a player launch through ExternalPlayerLauncher. The playlist
 * is stored with index before any branch is taken, so a result from any of the three launches can
 * be matched to it. The built-in player and a named player both get an Intent handed to
 * launchPlayer, while an empty name passes the whole object to launchWithPlayer.
 */
package app.main;

import android.content.Intent;

import ru.calrenix.web.ui.NativePlayerActivity;

import org.json.JSONObject;

/**
 * Plays what the page asked for (WebBridge.play): remembers the playlist so the player's result
 * can be matched, then opens the built-in player, the player the page names, or the saved one or
 * the picker. Runs on the UI thread.
 */
public final class LaunchTask implements Runnable {
    public final String param;
    public final ExternalPlayerLauncher launcher;
    public final int index;

    public LaunchTask(String param, ExternalPlayerLauncher launcher, int index) {
        this.param = param;
        this.launcher = launcher;
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            JSONObject playerObject = new JSONObject(param);
            launcher.loadPlaylist(playerObject, index);
            // A missing field gives the empty string, which sends the request to the last branch.
            String player = playerObject.optString("player", "");
            if (player.equals("native")) {
                Intent intent = new Intent(launcher.activity, NativePlayerActivity.class);
                // getString throws when "url" is missing; the opt reads below fall back instead,
                // to an empty title and a position of 0.
                intent.putExtra("url", playerObject.getString("url"));
                intent.putExtra("title", playerObject.optString("title"));
                intent.putExtra("position", playerObject.optLong("position"));
                Object headers = playerObject.opt("headers");
                if (headers != null) {
                    // Sent as text: toString of a JSON object or array gives its JSON form.
                    intent.putExtra("headers", headers.toString());
                }
                launcher.launchPlayer.invoke(intent);
            } else if (player.length() > 0) {
                launcher.launchPlayer.invoke(launcher.buildPlayerIntent(playerObject, index, player));
            } else {
                launcher.launchWithPlayer(playerObject, index);
            }
        } catch (org.json.JSONException e) {
            // Rethrown unchecked because Runnable.run cannot throw the checked JSONException.
            throw new IllegalArgumentException(e);
        }
    }
}

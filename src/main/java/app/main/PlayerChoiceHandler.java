/*
 * Runs when a player is tapped in the picker grid. It closes the dialog, and if remember is set,
 * saves the package under saved_external_player and shows a toast naming the app. It then builds
 * the intent with ExternalPlayerLauncher.buildPlayerIntent from the stored JSON and start index,
 * and hands it to the launcher's launchPlayer callback. Because saving comes before launching, the
 * next launchWithPlayer call without force_picker goes straight to this player.
 */
package app.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import prefs.AppPreferences;
import kotlin.jvm.internal.Lambda;

public final class PlayerChoiceHandler extends Lambda implements Function1 {
    public final int startIndex;
    public final ExternalPlayerLauncher launcher;

    public final AlertDialog dialog;
    public final boolean remember;
    public final JSONObject playerObject;

    public PlayerChoiceHandler(AlertDialog dialog, boolean remember, ExternalPlayerLauncher externalPlayerLauncher, JSONObject playerObject, int startIndex) {
        // Arity 1 for the Kotlin Lambda base, matching the single VideoApp argument of invoke.
        super(1);
        this.dialog = dialog;
        this.remember = remember;
        this.launcher = externalPlayerLauncher;
        this.playerObject = playerObject;
        this.startIndex = startIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        VideoApp app = (VideoApp) obj;
        AlertDialog shownDialog = this.dialog;
        shownDialog.dismiss();
        if (this.remember) {
            ExternalPlayerLauncher externalPlayerLauncher = this.launcher;
            String packageName = app.packageName;
            SharedPreferences sharedPreferences = AppPreferences.AppPrefs;
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("saved_external_player", packageName);
            // apply writes to disk in the background, but later reads of AppPrefs see the new
            // value at once.
            edit.apply();
            Toast.makeText(externalPlayerLauncher.activity, "\u041f\u043b\u0435\u0435\u0440 \u00ab" + app.label + "\u00bb \u0441\u043e\u0445\u0440\u0430\u043d\u0451\u043d", 0).show();
        }
        ExternalPlayerLauncher playerLauncher = this.launcher;
        JSONObject jsonObject = this.playerObject;
        int index = this.startIndex;
        String chosenPackage = app.packageName;
        Intent playerIntent = playerLauncher.buildPlayerIntent(jsonObject, index, chosenPackage);
        // The same flag value is added on the direct path in launchWithPlayer.
        playerIntent.setFlags(playerIntent.getFlags() + 67108864);
        playerLauncher.launchPlayer.invoke(playerIntent);
        // Unit is the Function1 result; AppClickListener ignores it.
        return Unit.INSTANCE;
    }
}

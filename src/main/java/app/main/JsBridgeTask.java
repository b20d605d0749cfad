/*
 * Zero-argument action run against MainActivity, with action choosing the work. It can clear
 * WebView focus, return the pending URL, list the available players as JSON, request the
 * microphone permission, or reset the saved external player. Most branches return Unit, while
 * actions 2 and 3 return a String. Checked exceptions escape unchanged through rethrow, so callers
 * see the original JSONException.
 */
package app.main;


import android.content.SharedPreferences;
import android.view.View;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.calrenix.web.ui.MainActivity;

import views.InputHolder;

import prefs.AppPreferences;
import kotlin.jvm.internal.Intrinsics;

public final class JsBridgeTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public final int action;
	public final MainActivity activity;

	public JsBridgeTask(MainActivity activity, int action) {
		super(0);
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final Object invoke() {
		MainActivity activity = this.activity;
		try {
			switch (this.action) {
				case 0:
					// binding may be null before the layout is set up, and then nothing happens.
					InputHolder holder = activity.binding;
					if (holder != null) {
						View view = holder.webView;
						if (view != null) {
							view.clearFocus();
						}
					}

					break;
				case 1:
					InputHolder holder2 = activity.binding;
					if (holder2 != null) {
						View view2 = holder2.webView;
						if (view2 != null) {
							view2.clearFocus();
						}
					}

					break;
				case 2:
					return activity.pendingUrl;
				case 3:
					VideoApp videoApp;
					ExternalPlayerLauncher externalPlayerLauncher = activity.playerManager;
					if (externalPlayerLauncher == null) {
						Intrinsics.throwUninitializedPropertyAccessException("playerManager");
						throw null;
					}

					// Each entry is an object with e holding the package name and f the label.
					// Three fixed entries follow the installed apps, so one installed app gives
					// four entries with the app first.
					JSONArray players = new JSONArray();

					Iterator it = externalPlayerLauncher.queryVideoApps().iterator();

					while (it.hasNext()) {
						videoApp = (VideoApp) it.next();
						JSONObject player = new JSONObject();
						player.put("e", videoApp.packageName);
						player.put("f", videoApp.label);
						players.put(player);
					}
					// The literals use single quotes, which org.json's lenient parser accepts.
					players.put(new JSONObject("{'e':'native','f':'Встроенный'}"));

					players.put(new JSONObject("{'e':'default','f':'По умолчанию'}"));

					players.put(new JSONObject("{'e':'choice','f':'Выбрать'}"));

					String string = players.toString();
					Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
					return string;
				case 4:
					// This only starts the request; the answer goes to the launcher's callback and
					// is not returned here.
					activity.audioPermissionLauncher.launch("android.permission.RECORD_AUDIO");
					break;
				default:
					ExternalPlayerLauncher externalPlayerLauncher2 = activity.playerManager;
					if (externalPlayerLauncher2 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("playerManager");
						throw null;
					}

					SharedPreferences.Editor editor = AppPreferences.AppPrefs.edit();
					// An empty string clears the saved player choice before the reset task is
					// posted to the launcher's activity UI thread.
					editor.putString("saved_external_player", "");
					editor.apply();
					Runnable resetPlayer = new tasks.UiTask(14, externalPlayerLauncher2);
					externalPlayerLauncher2.activity.runOnUiThread(resetPlayer);
					break;
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}

		return kotlin.Unit.INSTANCE;
	}

	// Rethrows checked exceptions (such as JSONException) without wrapping them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The generic cast erases to Throwable, so the original exception is thrown without
		// wrapping; the return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}

/*
 * Background job that fetches android_update.json from the update server with the app's HTTP
 * client. When the JSON's versionCode is newer, it is parsed into UpdateInfo. The result is then
 * posted to the UI thread as a UiUpdateRunnable. Any network or parse failure leaves the info
 * null, so the user sees the same outcome as when no update exists, and silent is forwarded to
 * suppress that message.
 */
package app.main;

import kotlin.NoWhenBranchMatchedException;

import com.github.kittinunf.result.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.calrenix.web.ui.MainActivity;

import prefs.AppPreferences;

import update.UpdateInfo;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateCheckTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public final MainActivity activity;
	public final boolean silent;

	public UpdateCheckTask(MainActivity activity, boolean silent) {
		super(0);
		this.activity = activity;
		this.silent = silent;
	}

	@Override
	public final Object invoke() {
		MainActivity host = this.activity;
		UpdateInfo updateInfo = null;

		try {
			com.github.kittinunf.fuel.core.FuelManager fuel = new com.github.kittinunf.fuel.core.FuelManager();
			fuel.setClient(AppPreferences.createClient());

			// responseString() blocks until the request finishes, so invoke must run off the UI
			// thread; getThird() takes the Result out of the request, response and result triple.
			Result response = fuel.get(AppPreferences.updateServer() + "/android_update.json", null).responseString().getThird();

			if (response instanceof Result.Success) {
				String body = (String) ((Result.Success) response).getValue();

				JSONObject json = new JSONObject(body);
				int versionCode = json.getInt("versionCode");

				// Only versions above this build's version code count as updates
				if (versionCode > 18) {
					// changelog is optional and stays empty when absent, while a missing version
					// or url throws and drops the update.
					JSONArray changelogArray = json.optJSONArray("changelog");
					ArrayList changelog = new ArrayList();

					if (changelogArray != null) {
						int length = changelogArray.length();

						for (int index = 0; index < length; ++index) {
							String entry = changelogArray.getString(index);
							Intrinsics.checkNotNullExpressionValue(entry, "getString(...)");
							changelog.add(entry);
						}
					}

					String version = json.getString("version");
					Intrinsics.checkNotNullExpressionValue(version, "getString(...)");

					String url = json.getString("url");
					Intrinsics.checkNotNullExpressionValue(url, "getString(...)");

					updateInfo = new UpdateInfo(versionCode, version, url, changelog);
				}
			} else {
				// Result is either Success or Failure; a Failure just leaves updateInfo null.
				if (!(response instanceof Result.Failure)) {
					throw new NoWhenBranchMatchedException();
				}
			}
		} catch (Exception ignored) {
		}

		Runnable uiUpdate = new UiUpdateRunnable(updateInfo, host, this.silent);

		// The runnable shows dialogs and toasts, so it is posted to the UI thread.
		host.runOnUiThread(uiUpdate);

		return kotlin.Unit.INSTANCE;
	}
}

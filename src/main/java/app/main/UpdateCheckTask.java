package app.main;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.calrenix.web.ui.MainActivity;

import prefs.AppPreferences;

import update.UpdateInfo;

public final class UpdateCheckTask extends h2.j_2 implements g2.a_2 {
	public final MainActivity activity;
	public final boolean showErrors;

	public UpdateCheckTask(MainActivity activity, boolean showErrors) {
		super(0);
		this.activity = activity;
		this.showErrors = showErrors;
	}

	@Override
	public final Object g() {
		MainActivity host = this.activity;
		new c0.b_2(host);
		UpdateInfo updateInfo = null;

		try {
			A1.u_2 request = new A1.u_2();
			request.b = AppPreferences.createClient();

			H1.c_2 response = (H1.c_2) request.c("http://203.0.113.10/android_update.json", null).h().k;

			if (response instanceof H1.b_2) {
				String body = (String) ((H1.b_2) response).a;

				JSONObject json = new JSONObject(body);
				int versionCode = json.getInt("versionCode");

				// Only versions above this build's version code count as updates
				if (versionCode > 18) {
					JSONArray changelogArray = json.optJSONArray("changelog");
					ArrayList changelog = new ArrayList();

					if (changelogArray != null) {
						int length = changelogArray.length();

						for (int index = 0; index < length; ++index) {
							String string = changelogArray.getString(index);
							h2.i_2.d(string, "getString(...)");
							String entry = string;
							changelog.add(entry);
						}
					}

					String version = json.getString("version");
					h2.i_2.d(version, "getString(...)");

					String url = json.getString("url");
					h2.i_2.d(url, "getString(...)");

					updateInfo = new UpdateInfo(versionCode, version, url, changelog);
				}
			} else {
				if (!(response instanceof H1.a_2)) {
					throw new N1.r_2();
				}

				A1.n_2 error = (A1.n_2) ((H1.a_2) response).a;
			}
		} catch (Exception ignored) {
		}

		UpdateInfo result = updateInfo;
		boolean showErrors = this.showErrors;

		MainActivity activity = host;
		Runnable uiUpdate = new UiUpdateRunnable(result, activity, showErrors);

		host.runOnUiThread(uiUpdate);

		return V1.h_2.c;
	}
}

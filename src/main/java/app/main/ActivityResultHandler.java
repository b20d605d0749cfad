package app.main;


import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.NoSuchElementException;

import ru.calrenix.web.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultHandler implements androidx.activity.result.ActivityResultCallback {
	public final MainActivity activity;
	public final int kind;

	public ActivityResultHandler(MainActivity activity, int i) {
		this.kind = i;
		this.activity = activity;
	}

	@Override
	public final void onActivityResult(Object obj) {
		switch (this.kind) {
			case 0:
				Boolean bool = (Boolean) obj;
				MainActivity host = (MainActivity) this.activity;
				Intrinsics.checkNotNullParameter(host, "this$0");
				Intrinsics.checkNotNull(bool);
				if (bool) {
					Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
					intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
					intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
					intent.putExtra("android.speech.extra.PROMPT", "Ну давай, скажи что тебе надо...");
					intent.putExtra("android.speech.extra.MAX_RESULTS", 1);
					try {
						host.speechLauncher.launch(intent);
					} catch (Exception e) {
						WebBridge webBridge = host.jsBridge;
						if (webBridge == null) {
							Intrinsics.throwUninitializedPropertyAccessException("jsInterface");
							throw null;
						}
						PageCallback voiceCallback = new PageCallback(webBridge, "voiceResult", "");
						webBridge.activity.runOnUiThread(voiceCallback);
						MainActivity mainActivity = host;
						Toast.makeText(mainActivity, "Your Device Doesn't Support Speech Input", 1).show();
					}
				} else {
					WebBridge webBridge2 = host.jsBridge;
					if (webBridge2 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("jsInterface");
						throw null;
					}
					PageCallback voiceCallback2 = new PageCallback(webBridge2, "voiceResult", "");
					webBridge2.activity.runOnUiThread(voiceCallback2);
				}

				break;
			case 1:
				androidx.activity.result.ActivityResult speechResult = (androidx.activity.result.ActivityResult) obj;
				MainActivity host2 = (MainActivity) this.activity;
				Intrinsics.checkNotNullParameter(host2, "this$0");
				Intent intent2 = speechResult.getData();
				ArrayList<String> stringArrayListExtra = intent2 != null ? intent2.getStringArrayListExtra("android.speech.extra.RESULTS") : null;
				if (stringArrayListExtra != null && !stringArrayListExtra.isEmpty()) {
					WebBridge webBridge3 = host2.jsBridge;
					if (webBridge3 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("jsInterface");
						throw null;
					}
					if (stringArrayListExtra.isEmpty()) {
						throw new NoSuchElementException("List is empty.");
					}
					String last = stringArrayListExtra.get(stringArrayListExtra.size() - 1);

					Intrinsics.checkNotNullExpressionValue(last, "last(...)");
					String spoken = last;
					PageCallback voiceCallback3 = new PageCallback(webBridge3, "voiceResult", spoken);
					webBridge3.activity.runOnUiThread(voiceCallback3);
				}

				break;
			default:
				androidx.activity.result.ActivityResult playerResult = (androidx.activity.result.ActivityResult) obj;
				MainActivity host3 = (MainActivity) this.activity;
				Intrinsics.checkNotNullParameter(host3, "this$0");

				try {
					ExternalPlayerLauncher externalPlayerLauncher = host3.playerManager;
					if (externalPlayerLauncher == null) {
						Intrinsics.throwUninitializedPropertyAccessException("playerManager");
						throw null;
					}
					Intent intent3 = playerResult.getData();
					PlaybackResult resolveProgress = externalPlayerLauncher.resolveProgress(intent3);
					WebBridge webBridge4 = host3.jsBridge;
					if (webBridge4 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("jsInterface");
						throw null;
					}

					webBridge4.postTimeResponse(resolveProgress);

					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
}

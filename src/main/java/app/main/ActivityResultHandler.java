/*
 * Receives the results of three activity-result launchers and passes each outcome to the web page,
 * with kind choosing the branch. Kind 0 handles the microphone permission answer, kind 1 the
 * speech recognizer's result, and any other value the external player's result. A granted
 * permission launches speech recognition through speechLauncher, and that result comes back here
 * as kind 1. A denial or a failed launch posts an empty voiceResult, so the page always hears back
 * in those cases. Playback progress is resolved by playerManager and posted through jsBridge.
 */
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
	/**
	 * Chooses the branch in onActivityResult, so it must match the launcher's contract: a Boolean
	 * for 0 and an ActivityResult otherwise.
	 */
	public final int kind;

	public ActivityResultHandler(MainActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onActivityResult(Object obj) {
		switch (this.kind) {
			case 0:
				Boolean granted = (Boolean) obj;
				MainActivity host = this.activity;
				Intrinsics.checkNotNullParameter(host, "this$0");
				// A null Boolean from the permission contract throws here rather than counting as
				// a denial.
				Intrinsics.checkNotNull(granted);
				if (granted) {
					Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
					intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
					intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
					intent.putExtra("android.speech.extra.PROMPT", "Ну давай, скажи что тебе надо...");
					// Only one transcription is requested, so the list read in branch 1 normally
					// holds a single entry.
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
						Toast.makeText(host, "Your Device Doesn't Support Speech Input", Toast.LENGTH_LONG).show();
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
				MainActivity host2 = this.activity;
				Intrinsics.checkNotNullParameter(host2, "this$0");
				Intent speechData = speechResult.getData();
				// A cancelled recognizer returns no data, so results stays null and nothing is
				// posted, unlike the denial and failure paths of branch 0.
				ArrayList<String> results = speechData != null ? speechData.getStringArrayListExtra("android.speech.extra.RESULTS") : null;
				if (results != null && !results.isEmpty()) {
					WebBridge webBridge3 = host2.jsBridge;
					if (webBridge3 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("jsInterface");
						throw null;
					}
					if (results.isEmpty()) {
						throw new NoSuchElementException("List is empty.");
					}
					// Takes the last recognized string; for a list ["open menu"], voiceResult
					// receives "open menu".
					String last = results.get(results.size() - 1);

					Intrinsics.checkNotNullExpressionValue(last, "last(...)");
					PageCallback voiceCallback3 = new PageCallback(webBridge3, "voiceResult", last);
					webBridge3.activity.runOnUiThread(voiceCallback3);
				}

				break;
			default:
				androidx.activity.result.ActivityResult playerResult = (androidx.activity.result.ActivityResult) obj;
				MainActivity host3 = this.activity;
				Intrinsics.checkNotNullParameter(host3, "this$0");

				try {
					ExternalPlayerLauncher externalPlayerLauncher = host3.playerManager;
					if (externalPlayerLauncher == null) {
						Intrinsics.throwUninitializedPropertyAccessException("playerManager");
						throw null;
					}
					Intent playerData = playerResult.getData();
					// The result data may be null when the player returned none, and
					// resolveProgress receives it as is.
					PlaybackResult result = externalPlayerLauncher.resolveProgress(playerData);
					WebBridge webBridge4 = host3.jsBridge;
					if (webBridge4 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("jsInterface");
						throw null;
					}

					webBridge4.postTimeResponse(result);

					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
}

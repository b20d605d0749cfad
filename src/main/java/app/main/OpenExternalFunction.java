package app.main;

import kotlin.text.StringsKt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import ru.calrenix.web.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class OpenExternalFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public final MainActivity activity;
	public final int kind;

	public OpenExternalFunction(MainActivity activity, int kind) {
		super(1);
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final Object invoke(Object obj) {
		boolean started;
		switch (this.kind) {
			case 0:
				Intent intent = (Intent) obj;
				Intrinsics.checkNotNullParameter(intent, "intent");

				this.activity.playerLauncher.launch(intent);
				return kotlin.Unit.INSTANCE;
			default:
				String url = (String) obj;
				Intrinsics.checkNotNullParameter(url, "url");

				ExternalPlayerLauncher externalPlayerLauncher = this.activity.playerManager;
				if (externalPlayerLauncher == null) {
					Intrinsics.throwUninitializedPropertyAccessException("playerManager");
					throw null;
				}

				// Either "<mime type>:::::<url>" or a plain url
				List parts = StringsKt.split(url, new String[]{":::::"}, false, 0);

				String[] typeAndUrl = (String[]) parts.toArray(new String[0]);

				Intent viewIntent;
				if (typeAndUrl.length > 1) {
					viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(typeAndUrl[1]));
					// setDataAndTypeAndNormalize lowercases the scheme and MIME type and replaces
					// the data set by the constructor.
					viewIntent.setDataAndTypeAndNormalize(Uri.parse(typeAndUrl[1]), typeAndUrl[0]);
				} else {
					viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					// Magnet links get no type, so any app that handles the scheme can receive
					// them.
					if (url.startsWith("magnet:")) {
						viewIntent.setData(Uri.parse(url));
					} else {
						viewIntent.setDataAndType(Uri.parse(url), "video/*");
					}
				}

				try {
					externalPlayerLauncher.activity.startActivity(viewIntent);

					started = true;
				} catch (ActivityNotFoundException ignored) {
					started = false;
				}

				return Boolean.valueOf(started);
		}
	}
}

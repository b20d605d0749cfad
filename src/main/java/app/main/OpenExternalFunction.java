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

	public OpenExternalFunction(MainActivity activity, int i) {
		super(1);
		this.kind = i;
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

				String[] strArr = (String[]) parts.toArray(new String[0]);

				Intent intent2;
				if (strArr.length > 1) {
					intent2 = new Intent("android.intent.action.VIEW", Uri.parse(strArr[1]));
					intent2.setDataAndTypeAndNormalize(Uri.parse(strArr[1]), strArr[0]);
				} else {
					intent2 = new Intent("android.intent.action.VIEW", Uri.parse(url));
					if (url.startsWith("magnet:")) {
						intent2.setData(Uri.parse(url));
					} else {
						intent2.setDataAndType(Uri.parse(url), "video/*");
					}
				}

				try {
					externalPlayerLauncher.activity.startActivity(intent2);

					started = true;
				} catch (ActivityNotFoundException ignored) {
					started = false;
				}

				return Boolean.valueOf(started);
		}
	}
}

package app.main;

import kotlin.text.StringsKt;

import android.content.SharedPreferences;
import android.webkit.ValueCallback;

import kotlin.jvm.internal.Intrinsics;
import prefs.AppPreferences;

public final class AuthTokenCallback implements ValueCallback {
    public final int mode;

    public AuthTokenCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onReceiveValue(Object str) {
        int mode = this.mode;
        // Mode 0 ignores the value; other modes store it as the auth token.
        switch (mode) {
            case 0:
                break;
            default:
                String str2 = (String) str;
                Intrinsics.checkNotNull(str2);
                if (!StringsKt.isBlank(str2) && !str2.equals("null")) {
                    SharedPreferences sharedPreferences = AppPreferences.AppPrefs;
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        Intrinsics.checkNotNull(edit);
                        edit.putString("auth_token", StringsKt.replace(str2, "\"", "", false));
                        edit.apply();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("AppPrefs");
                    throw null;
                }
                break;
        }
    }
}

/*
 * Receives a value, such as a result delivered to a WebView ValueCallback, and, unless the mode is
 * 0, saves it as the "auth_token" preference. Blank input and the literal text "null" are ignored.
 */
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
    public final void onReceiveValue(Object value) {
        int mode = this.mode;
        // Mode 0 ignores the value; other modes store it as the auth token.
        switch (mode) {
            case 0:
                break;
            default:
                // A non-String value throws ClassCastException, and a null value fails the
                // not-null check.
                String token = (String) value;
                Intrinsics.checkNotNull(token);
                // An input of "null" or whitespace leaves any token already stored untouched.
                if (!StringsKt.isBlank(token) && !token.equals("null")) {
                    SharedPreferences sharedPreferences = AppPreferences.AppPrefs;
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        Intrinsics.checkNotNull(edit);
                        // Every double-quote character is removed, not only the outer pair. For
                        // example, "\"ab\"" is stored as ab.
                        edit.putString("auth_token", StringsKt.replace(token, "\"", "", false));
                        edit.apply();
                        return;
                    }
                    // Reached only when AppPreferences.AppPrefs has not been set yet, and it
                    // throws instead of saving.
                    Intrinsics.throwUninitializedPropertyAccessException("AppPrefs");
                    throw null;
                }
                break;
        }
    }
}

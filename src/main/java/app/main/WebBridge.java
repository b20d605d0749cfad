package app.main;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.app.UiModeManager;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.concurrent.ThreadsKt;
import engine.FileDownloader;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import com.github.kittinunf.fuel.core.FuelManager;
import com.github.kittinunf.fuel.core.Method;
import com.github.kittinunf.fuel.core.Request;
import kotlin.jvm.internal.Intrinsics;
import prefs.AppPreferences;
import tasks.UiAction;
import update.DispatchFunction;

/** JavaScript interface exposed to the web UI. */
public final class WebBridge {
    public final AppCompatActivity activity;
    public String charsetName;
    public final Function0 externalPlayer;
    public final Function0 interfaceUrlSource;
    public final FileDownloader mediaLoader;
    public final Function2 player;
    public final Function0 playersListSource;
    public String resultData;
    public final Function0 voiceSource;
    public final WebView webView;

    public WebBridge(AppCompatActivity compatActivity, WebView webView2, Function0 interfaceUrl, Function0 playersList, Function0 voice, DispatchFunction dispatchFunction, Function0 resetPlayer) {
        Intrinsics.checkNotNullParameter(compatActivity, "activity");
        Intrinsics.checkNotNullParameter(webView2, "wv");
        this.activity = compatActivity;
        this.webView = webView2;
        this.interfaceUrlSource = interfaceUrl;
        this.playersListSource = playersList;
        this.voiceSource = voice;
        this.player = dispatchFunction;
        this.externalPlayer = resetPlayer;
        this.resultData = "";
        this.charsetName = "utf8";
        this.mediaLoader = new FileDownloader(compatActivity);
    }

    public final void postTimeResponse(PlaybackResult playbackResult) {
        try {
            JSONArray jSONArray = new JSONArray();
            for (PlaylistItem playlistItem : (List<PlaylistItem>) playbackResult.watched) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("ident", playlistItem.ident);
                jSONArray.put(jSONObject);
            }
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("time", playbackResult.duration);
            jSONObject2.put("current", playbackResult.position);
            jSONObject2.put("ident", playbackResult.ident);
            jSONObject2.put("watched", jSONArray);
            String jSONObject3 = jSONObject2.toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject3, "toString(...)");
            PageCallback task = new PageCallback(this, "time_response", jSONObject3);
            this.activity.runOnUiThread(task);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @JavascriptInterface
    public final String buildType() {
        return "release";
    }

    @JavascriptInterface
    public final void charset(String str) {
        Intrinsics.checkNotNullParameter(str, "need");
        this.charsetName = str;
    }

    @JavascriptInterface
    public final void exit() {
        tasks.UiTask task = new tasks.UiTask(12, this);
        this.activity.runOnUiThread(task);
    }

    @JavascriptInterface
    public final String flavor() {
        return "prod";
    }

    @JavascriptInterface
    public final String getChosenDomain() {
        SharedPreferences sharedPreferences = AppPreferences.AppPrefs;
        if (sharedPreferences != null) {
            String string = sharedPreferences.getString("chosen_domain", "media-portal.example");
            return string == null ? "media-portal.example" : string;
        }
        Intrinsics.throwUninitializedPropertyAccessException("AppPrefs");
        throw null;
    }

    @JavascriptInterface
    public final String getInterfaceUrl() {
        String str = (String) this.interfaceUrlSource.invoke();
        return str == null ? AppPreferences.baseUrl() + "main" : str;
    }

    @JavascriptInterface
    public final String getPlayersList() {
        return (String) this.playersListSource.invoke();
    }

    @JavascriptInterface
    public final String getResultData() {
        return this.resultData;
    }

    @JavascriptInterface
    public final boolean isTouch() {
        return AppPreferences.hasTouchscreen;
    }

    @JavascriptInterface
    public final boolean isTv() {
        UiModeManager uiModeManager = AppPreferences.uiModeManager;
        if (uiModeManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            throw null;
        } else if (uiModeManager.getCurrentModeType() == 4 || AppPreferences.hasLeanback || AppPreferences.isFireTv) {
            // Mode type 4 is the television UI mode.
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public final void openBrowser(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        UiAction action = new UiAction(str, this);
        this.activity.runOnUiThread(action);
    }

    @JavascriptInterface
    public final void parseUrl(String str, String str2, String str3, String str4, boolean z) {
        String str5 = str2;
        Intrinsics.checkNotNullParameter(str, "type");
        Intrinsics.checkNotNullParameter(str5, "url");
        Intrinsics.checkNotNullParameter(str3, "header");
        this.resultData = "";
        try {
            FuelManager requestFactory = new FuelManager();
            requestFactory.setBasePath(AppPreferences.baseUrl());
            JSONObject jSONObject = new JSONObject(str3);
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            Iterator keys = jSONObject.keys();
            Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
            while (keys.hasNext()) {
                String str6 = (String) keys.next();
                Intrinsics.checkNotNull(str6);
                String string = jSONObject.getString(str6);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                linkedHashMap.put(str6, string);
            }
            requestFactory.setBaseHeaders(linkedHashMap);
            if (str.equals("POST")) {
                Request request = requestFactory.request(Method.POST, str5, null);
                if (!(str4 == null || StringsKt.isBlank(str4) || str4.equals("undefined"))) {
                    request.body(str4, Charsets.UTF_8);
                }
                request.response(new ResponseHandler(this, false));
                return;
            }
            requestFactory.get(str5, null).response(new ResponseHandler(this, z));
        } catch (Exception unused) {
            this.resultData = "error";
        }
    }

    @JavascriptInterface
    public final boolean play(String str, int i) {
        Intrinsics.checkNotNullParameter(str, "param");
        this.player.invoke(str, Integer.valueOf(i));
        return true;
    }

    @JavascriptInterface
    public final void resetExternalPlayer() {
        this.externalPlayer.invoke();
    }

    @JavascriptInterface
    public final void startUpdateFrom(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        UpdateStarter task = new UpdateStarter(this, str);
        ThreadsKt.thread(true, false, null, null, -1, task);
    }

    @JavascriptInterface
    public final int version() {
        return 18;
    }

    @JavascriptInterface
    public final void voiceStart() {
        this.voiceSource.invoke();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

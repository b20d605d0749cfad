/*
 * Serves the page in the WebView as its JavaScript interface. Page scripts call the
 * @JavascriptInterface methods, which the WebView runs off the UI thread, so any UI work is posted
 * with runOnUiThread. HTTP fetches use a shared state: parseUrl clears resultData, and
 * ResponseHandler fills it later using charsetName. A script therefore calls charset() before
 * parseUrl, and getResultData returns an empty string until the response arrives. The lists,
 * voice, player and reset hooks are injected functions, invoked fresh on each call.
 */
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
    /**
     * Starts as "utf8" and holds whatever the page last passed to charset(). ResponseHandler reads
     * it when decoding non-Base64 bodies.
     */
    public String charsetName;
    public final Function0 externalPlayerReset;
    public final Function0 interfaceUrlSource;
    public final FileDownloader downloader;
    public final Function2 player;
    public final Function0 playersListSource;
    /**
     * Empty while a request is pending. It then holds the body text, the Base64 body or "error".
     */
    public String resultData;
    public final Function0 voiceSource;
    public final WebView webView;

    public WebBridge(AppCompatActivity activity, WebView webView, Function0 interfaceUrl, Function0 playersList, Function0 voice, DispatchFunction player, Function0 resetExternalPlayer) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(webView, "wv");
        this.activity = activity;
        this.webView = webView;
        this.interfaceUrlSource = interfaceUrl;
        this.playersListSource = playersList;
        this.voiceSource = voice;
        this.player = player;
        this.externalPlayerReset = resetExternalPlayer;
        this.resultData = "";
        this.charsetName = "utf8";
        this.downloader = new FileDownloader(activity);
    }

    /**
     * Serializes a playback result as JSON with time, current, ident and a watched array of
     * {ident} objects. The resulting string is passed to PageCallback with the "time_response"
     * name and run on the UI thread.
     */
    public final void postTimeResponse(PlaybackResult playbackResult) {
        // JSONObject.put declares the checked JSONException, and sneakyThrow rethrows it unchanged
        // without wrapping.
        try {
            JSONArray watched = new JSONArray();
            // An unchecked cast: an element that is not a PlaylistItem throws ClassCastException
            // here.
            for (PlaylistItem playlistItem : (List<PlaylistItem>) playbackResult.watched) {
                JSONObject item = new JSONObject();
                item.put("ident", playlistItem.ident);
                watched.put(item);
            }
            JSONObject response = new JSONObject();
            response.put("time", playbackResult.duration);
            response.put("current", playbackResult.position);
            response.put("ident", playbackResult.ident);
            response.put("watched", watched);
            String json = response.toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            PageCallback task = new PageCallback(this, "time_response", json);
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
    public final void charset(String need) {
        Intrinsics.checkNotNullParameter(need, "need");
        this.charsetName = need;
    }

    @JavascriptInterface
    public final void exit() {
        // Posted to the UI thread because bridge methods run on the WebView's JavaScript thread.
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
            // Returns the stored domain, or the built-in default when the key is absent. It throws
            // when AppPrefs has not been initialized.
            String string = sharedPreferences.getString("chosen_domain", "media-portal.example");
            return string == null ? "media-portal.example" : string;
        }
        Intrinsics.throwUninitializedPropertyAccessException("AppPrefs");
        throw null;
    }

    @JavascriptInterface
    public final String getInterfaceUrl() {
        String str = (String) this.interfaceUrlSource.invoke();
        // A null from the injected source falls back to the base URL followed by "main".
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
        // Returns true in television UI mode or when either AppPreferences device flag is set. It
        // throws when uiModeManager has not been initialized.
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
    public final void openBrowser(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // UiAction receives the raw URL and runs on the UI thread.
        UiAction action = new UiAction(url, this);
        this.activity.runOnUiThread(action);
    }

    @JavascriptInterface
    public final void parseUrl(String type, String url, String header, String body, boolean base64) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(header, "header");
        // Cleared first so that a reader sees the empty pending value, not the previous call's
        // result.
        this.resultData = "";
        try {
            // A new FuelManager on each call keeps base path and headers from leaking between
            // requests.
            FuelManager fuel = new FuelManager();
            // A relative url is combined with AppPreferences.baseUrl().
            fuel.setBasePath(AppPreferences.baseUrl());
            // header must be JSON object text, for example {"Accept":"text/html"}. Its values are
            // read as strings, and malformed JSON is caught below, setting "error".
            JSONObject headerObject = new JSONObject(header);
            LinkedHashMap headers = new LinkedHashMap();
            Iterator keys = headerObject.keys();
            Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Intrinsics.checkNotNull(key);
                String value = headerObject.getString(key);
                Intrinsics.checkNotNullExpressionValue(value, "getString(...)");
                headers.put(key, value);
            }
            fuel.setBaseHeaders(headers);
            // Only the exact text "POST" selects POST. Any other type, such as "post" or "PUT", is
            // sent as GET.
            if (type.equals("POST")) {
                Request request = fuel.request(Method.POST, url, null);
                // The body is skipped when it is null, blank or the literal "undefined".
                if (!(body == null || StringsKt.isBlank(body) || body.equals("undefined"))) {
                    request.body(body, Charsets.UTF_8);
                }
                // POST responses are always decoded as text, so the base64 flag affects only GET.
                request.response(new ResponseHandler(this, false));
                return;
            }
            // Fuel's handler form of response is asynchronous, so this method returns before
            // resultData is filled.
            fuel.get(url, null).response(new ResponseHandler(this, base64));
        } catch (Exception unused) {
            this.resultData = "error";
        }
    }

    @JavascriptInterface
    public final boolean play(String param, int index) {
        Intrinsics.checkNotNullParameter(param, "param");
        // The index is boxed for the Function2 call, and the method returns true whatever the
        // player does.
        this.player.invoke(param, Integer.valueOf(index));
        return true;
    }

    @JavascriptInterface
    public final void resetExternalPlayer() {
        this.externalPlayerReset.invoke();
    }

    @JavascriptInterface
    public final void startUpdateFrom(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        UpdateStarter task = new UpdateStarter(this, url);
        // The arguments are start=true, isDaemon=false, no class loader, no name, and priority -1,
        // which keeps the default. The download therefore runs on a new non-daemon thread and this
        // call returns at once.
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

package webview;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.main.OpenExternalFunction;
import app.main.WebBridge;

import kotlin.jvm.internal.Intrinsics;

/** Holds the main screen's parts: the activity, its WebView, the page's bridge and the handler for links the page opens. */
public final class WebViewController {

    public final AppCompatActivity activity;
    public final WebView webView;
    public final WebBridge bridge;
    public final OpenExternalFunction linkHandler;

    public WebViewController(
        AppCompatActivity activity,
        WebView webView,
        WebBridge bridge,
        OpenExternalFunction open
    ) {

        // Only activity and webView are null-checked; bridge and open may be null.

        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(webView, "webView");

        this.activity = activity;
        this.webView = webView;
        this.bridge = bridge;
        this.linkHandler = open;
    }
}

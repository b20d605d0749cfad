package webview;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.main.OpenExternalFunction;
import app.main.WebBridge;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the main screen's parts: first the activity, second its WebView, third the page's bridge
 * and fourth the handler for links the page opens.
 */
public final class WebViewController {

    public final int kind;

    // What each slot holds depends on kind.
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    // ===== WebViewController（4参数）=====
    public WebViewController(
        AppCompatActivity activity,
        WebView webView,
        WebBridge bridge,
        OpenExternalFunction open
    ) {

        // Only activity and webView are null-checked; bridge and open may be null.
        this.kind = 6;

        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(webView, "webView");

        this.first = activity;
        this.second = webView;
        this.third = bridge;
        this.fourth = open;
    }
}

/*
 * WebView client with two jobs. After each page finishes loading, it reads the auth_token entry
 * from the page's localStorage into an AuthTokenCallback. It also hands every URL the WebView is
 * about to load to the controller's linkHandler, whose Boolean answer decides whether the WebView
 * skips loading it.
 */
package app.main;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class AuthWebViewClient extends WebViewClient {
    public final webview.WebViewController controller;

    public AuthWebViewClient(webview.WebViewController controller) {
        this.controller = controller;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (webView != null) {
            // evaluateJavascript runs asynchronously, and the callback receives the result as a
            // JSON-encoded string.
            webView.evaluateJavascript("localStorage.getItem(\'auth_token\')", new AuthTokenCallback(1));
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        webview.WebViewController controller = this.controller;
        Object result = controller.linkHandler.invoke(webResourceRequest.getUrl().toString());
        // True means the link was handled outside the WebView, so the WebView does not load it.
        boolean handled = ((Boolean) result).booleanValue();
        return handled;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webview.WebViewController controller = this.controller;
        Object result = controller.linkHandler.invoke(url);
        boolean handled = ((Boolean) result).booleanValue();
        return handled;
    }
}

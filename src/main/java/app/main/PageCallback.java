/*
 * Runs one JavaScript call in the bridge's WebView. value goes in as a JSON-quoted string literal,
 * so any quotes and line breaks in it are escaped.
 */
package app.main;

import org.json.JSONObject;

/** Hands a result to the page: calls window.NAME(value) in the WebView; runs on the UI thread. */
public final class PageCallback implements Runnable {
    public final WebBridge bridge;
    public final String name;
    public final String value;

    public PageCallback(WebBridge bridge, String name, String value) {
        this.bridge = bridge;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void run() {
        // The null callback means the function's return value is ignored.
        bridge.webView.evaluateJavascript("window." + name + "(" + JSONObject.quote(value) + ")", null);
    }
}

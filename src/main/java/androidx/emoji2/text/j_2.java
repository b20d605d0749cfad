package androidx.emoji2.text;

import app.main.WebBridge;

import org.json.JSONObject;

/** Hands a result to the page: calls window.NAME(value) in the WebView; runs on the UI thread. */
public final class j_2 implements Runnable {
    public final WebBridge bridge;
    public final String name;
    public final String value;
    public final int kind;

    public j_2(WebBridge bridge, String name, String value, int kind) {
        this.bridge = bridge;
        this.name = name;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        bridge.webView.evaluateJavascript("window." + name + "(" + JSONObject.quote(value) + ")", null);
    }
}

/*
 * Turns a link from the page into an ACTION_VIEW intent and starts it from the bridge's activity,
 * letting Android pick the app that opens it; that activity must be set before run.
 */
package tasks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.main.WebBridge;

/** Opens a URL from the page in the device's browser; runs on the UI thread. */
public final class UiAction implements Runnable {
    public final String url;
    public final WebBridge bridge;

    public UiAction(String url, WebBridge bridge) {
        this.url = url;
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        try {
            bridge.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
            // No app takes the link: it is left, as the page's own links are.
        }
    }
}

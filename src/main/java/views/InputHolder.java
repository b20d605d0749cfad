/*
 * Holds the two views the main screen works with, its root ConstraintLayout and its WebView, both
 * fixed at construction.
 */
package views;

import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The main screen's views: the root layout and the WebView that shows the portal. */
public final class InputHolder {
    public final ConstraintLayout container;
    public final WebView webView;

    public InputHolder(ConstraintLayout container, WebView webView) {
        this.container = container;
        this.webView = webView;
    }
}

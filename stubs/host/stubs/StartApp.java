/*
 * Starts the app in its host here (Robolectric stands in for the TV): the portal server stand-in
 * on 127.0.0.1, the domain and update-server settings pointed at it, MainActivity launched as the
 * launcher does. Prints what the screen shows. Run: see README.md.
 */
package stubs;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.main.WebBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import prefs.AppPreferences;

import ru.calrenix.web.R;
import ru.calrenix.web.ui.MainActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        try (PortalServer server = new PortalServer()) {
            AppPreferences.AppPrefs.edit()
                    .putString("chosen_domain", server.address())
                    .putString("update_server", server.address())
                    .commit();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            WebView webView = activity.findViewById(R.id.web_view);
            WebBridge bridge = (WebBridge) shadowOf(webView).getJavascriptInterface("androidApp");
            System.out.println("Loaded: " + shadowOf(webView).getLastLoadedUrl());
            System.out.println("androidApp.version(): " + bridge.version());
            System.out.println("androidApp.buildType(): " + bridge.buildType() + ", flavor(): " + bridge.flavor());
            System.out.println("androidApp.isTv(): " + bridge.isTv() + ", isTouch(): " + bridge.isTouch());
            System.out.println("androidApp.getChosenDomain(): " + bridge.getChosenDomain());
            System.out.println("androidApp.getInterfaceUrl(): " + bridge.getInterfaceUrl());
            System.out.println("androidApp.getPlayersList(): " + bridge.getPlayersList());
            for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            System.out.println("Server saw: " + server.requests);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (dialog != null) {
                System.out.println("Dialog: " + ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText()
                        + " / " + ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText());
            }
        }
    }
}

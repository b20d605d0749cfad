/*
 * Hosts the web app in a single WebView loaded from the bundled index.html and connects it to
 * native features. onCreate finds the WebView and builds the binding, player launcher, JavaScript
 * bridge, WebViewController and command menu in that order. It then configures the WebView and
 * starts a silent update check on a background thread. Deep links and search intents pass through
 * handleIntent into pendingUrl, which onNewIntent forwards to the page through window.load. The
 * back key is split three ways: a long press opens the menu, a short press goes back in WebView
 * history, and otherwise it either opens the menu or starts the double-press exit.
 */
package ru.calrenix.web.ui;

import kotlin.text.StringsKt;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import tasks.UiTask;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.contract.ActivityResultContracts;

import app.main.ActivityResultHandler;
import app.main.AuthWebViewClient;
import app.main.DomainMenu;
import app.main.ExternalPlayerLauncher;
import app.main.JsBridgeTask;
import app.main.OpenExternalFunction;
import app.main.UpdateCheckTask;
import app.main.CheckUpdatesFunction;
import app.main.DialogActionListener;
import app.main.ExitAppFunction;
import app.main.WebBridge;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;


import views.InputHolder;

import prefs.AppPreferences;

import ru.calrenix.web.R;

import update.DispatchFunction;
import update.UpdateInfo;

import webview.WebViewController;

import kotlin.concurrent.ThreadsKt;

public final class MainActivity extends AppCompatActivity {
    public final ActivityResultLauncher audioPermissionLauncher;

    public final ActivityResultLauncher speechLauncher;

    public final ActivityResultLauncher playerLauncher;
    public InputHolder binding;
    public DomainMenu commandMenu;
    public WebBridge jsBridge;
    /**
     * Set only when a back press navigated WebView history; the exit and menu branches of onKeyUp
     * compare against it but never update it.
     */
    public long lastBackPressTime;
    /**
     * Once true, the next back press that falls in the timing window exits the process.
     */
    public boolean backPressedOnce;
    public ExternalPlayerLauncher playerManager;
    /**
     * Target URL from the latest accepted VIEW or SEARCH intent; null when none was accepted.
     */
    public String pendingUrl;
    public WebViewController webViewManager;

    public MainActivity() {
        // AndroidX requires registration before the activity is started, so it is done here rather
        // than in onCreate. Each launcher gets its own ActivityResultHandler with index 0, 1 or 2.
        ActivityResultLauncher audioPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultHandler(this, 0));
        Intrinsics.checkNotNullExpressionValue(audioPermissionLauncher, "registerForActivityResult(...)");
        this.audioPermissionLauncher = audioPermissionLauncher;
        ActivityResultLauncher speechLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
        Intrinsics.checkNotNullExpressionValue(speechLauncher, "registerForActivityResult(...)");
        this.speechLauncher = speechLauncher;
        ActivityResultLauncher playerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 2));
        Intrinsics.checkNotNullExpressionValue(playerLauncher, "registerForActivityResult(...)");
        this.playerLauncher = playerLauncher;
    }

    public static final void checkForUpdates(MainActivity activity, boolean silent) {
        // Starts a new non-daemon thread at once, with no name and default priority, running
        // UpdateCheckTask; silent is passed through to it.
        ThreadsKt.thread(true, false, null, null, -1, new UpdateCheckTask(activity, silent));
    }

    public static final void exitApp(MainActivity activity) {
        activity.finishAfterTransition();
        // System.exit ends the process, so the throw below is reached only if exit returns.
        System.exit(0);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    public static final void showUpdateDialog(MainActivity activity, UpdateInfo info) {
        StringBuilder builder = new StringBuilder();
        // The message is a version line, a blank line, and then a bulleted changelog only when it
        // is non-empty. For example, version 1.2 with changes a and b gives Версия: 1.2, a blank
        // line, Что нового:, • a, • b.
        builder.append("Версия: " + info.version + "\n\n");
        List changes = info.changelog;
        if (!changes.isEmpty()) {
            builder.append("Что нового:\n");
            Iterator iterator = changes.iterator();
            while (iterator.hasNext()) {
                builder.append("• " + (String) iterator.next() + "\n");
            }
        }
        String message = builder.toString();
        Intrinsics.checkNotNullExpressionValue(message, "toString(...)");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity).setTitle("Доступно обновление");
        dialogBuilder.setMessage(message);
        // The positive button delegates to DialogActionListener with the update info; the negative
        // button only dismisses the dialog.
        DialogActionListener listener = new DialogActionListener(activity, info, 1);
        dialogBuilder.setPositiveButton("Обновить", listener);
        dialogBuilder.setNegativeButton("Позже", null);
        dialogBuilder.setCancelable(true);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // getButton returns the button only after show, so focus is moved afterwards, letting key
        // navigation start on the update button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus();
    }

    /**
     * Only sets pendingUrl; other actions, null data or URLs outside the base URL leave it
     * unchanged. In this class only onNewIntent forwards it to the page.
     */
    public final void handleIntent(Intent intent) {
        String url;
        String action = intent.getAction();

        if (action != null) {
            switch (action) {
                case Intent.ACTION_VIEW: {
                    Uri data = intent.getData();
                    if (data != null) {
                        url = data.toString();
                        Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
                        url = StringsKt.replace(url, "calrenix://ru.calrenix.web/", AppPreferences.baseUrl(), false);
                        if (isAppUrl(url)) {
                            this.pendingUrl = url;
                        }
                    }
                    break;
                }
                case Intent.ACTION_SEARCH: {
                    Uri data = intent.getData();
                    if (data != null) {
                        // Search data is not rewritten, so it must already begin with the base URL
                        // to be accepted.
                        String searchUrl = data.toString();
                        if (isAppUrl(searchUrl)) {
                            this.pendingUrl = searchUrl;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private static boolean isAppUrl(String url) {
        String base = AppPreferences.baseUrl();
        // A null or empty base URL rejects every URL; without this check, an empty prefix would
        // match everything.
        return url != null && base != null && !base.isEmpty() && url.startsWith(base);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event != null) {
                // startTracking is needed for the framework to report a long press of this key to
                // onKeyLongPress; returning true consumes the down event.
                event.startTracking();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DomainMenu cm = this.commandMenu;
            if (cm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("commandMenu");
                throw null;
            }
            // The menu receives JsBridgeTask with index 0 here; the short-press path uses index 1.
            cm.showMenu(new JsBridgeTask(this, 0));
            return true;
        } else {
            return super.onKeyLongPress(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        WebView webView;
        // A null event throws here, before any key check.
        Intrinsics.checkNotNull(event);
        // After a long press the menu is already open.
        if (((event.getFlags() & KeyEvent.FLAG_CANCELED_LONG_PRESS) == 0) && keyCode == KeyEvent.KEYCODE_BACK) {
            InputHolder inputHolder = this.binding;
            // While WebView has history, back only navigates and stamps lastBackPressTime.
            if (inputHolder != null && (webView = inputHolder.webView) != null && webView.canGoBack()) {
                InputHolder inputHolder2 = this.binding;
                if (inputHolder2 != null) {
                    WebView webView2 = inputHolder2.webView;
                    if (webView2 != null) {
                        webView2.goBack();
                    }
                }
                this.lastBackPressTime = System.currentTimeMillis();
                return true;
            } else if (System.currentTimeMillis() - this.lastBackPressTime < 800) {
                if (this.backPressedOnce) {
                    finishAfterTransition();
                    System.exit(0);
                    throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
                } else {
                    this.backPressedOnce = true;
                    Toast.makeText(this, "Нажмите ещё раз для выхода", Toast.LENGTH_SHORT).show();
                    // UiTask 11 runs on the main looper after 2000 ms, with this activity.
                    new Handler(Looper.getMainLooper()).postDelayed(new UiTask(11, this), 2000L);
                }
            } else {
                DomainMenu cm = this.commandMenu;
                if (cm == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("commandMenu");
                    throw null;
                }
                cm.showMenu(new JsBridgeTask(this, 1));
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent.
        setIntent(intent);
        // Cleared so that a URL from an earlier intent is not replayed when the new intent is
        // rejected.
        this.pendingUrl = null;
        handleIntent(intent);
        String url = this.pendingUrl;
        if (url != null) {
            InputHolder inputHolder = this.binding;
            if (inputHolder != null) {
                WebView webView = inputHolder.webView;
                if (webView != null) {
                    // JSONObject.quote produces a quoted, escaped string literal, so quotes or
                    // backslashes in the URL keep the JavaScript call well-formed.
                    StringBuilder sb = new StringBuilder("window.load(")
                            .append(JSONObject.quote(url))
                            .append(")");
                    webView.evaluateJavascript(sb.toString(), null);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        InputHolder inputHolder = this.binding;
        if (inputHolder != null) {
            WebView webView = inputHolder.webView;
            if (webView != null) {
                // onPause pauses only this WebView, while pauseTimers pauses layout, parsing and
                // JavaScript timers for all WebViews in the process; onResume reverses both.
                webView.onPause();
            }
        }
        InputHolder inputHolder2 = this.binding;
        if (inputHolder2 != null) {
            WebView webView2 = inputHolder2.webView;
            if (webView2 != null) {
                webView2.pauseTimers();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        InputHolder inputHolder = this.binding;
        if (inputHolder != null) {
            WebView webView = inputHolder.webView;
            if (webView != null) {
                webView.onResume();
            }
        }
        InputHolder inputHolder2 = this.binding;
        if (inputHolder2 != null) {
            WebView webView2 = inputHolder2.webView;
            if (webView2 != null) {
                webView2.resumeTimers();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; setContentView attaches it below.
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        View foundView;
        // Look for the WebView below the direct children of the root view.
        searchLoop:
        {
            // findViewById on each direct child also checks that child itself, but the root view
            // is never checked.
            if (rootView instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) rootView;
                int childCount = group.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    foundView = group.getChildAt(index).findViewById(R.id.web_view);
                    if (foundView != null) {
                        break searchLoop;
                    }
                }
            }
            foundView = null;
        }
        WebView foundWebView = (WebView) foundView;
        // A root that is not a ViewGroup, or that lacks the view, ends in a NullPointerException
        // naming the resource.
        if (foundWebView == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.web_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root must be a ConstraintLayout, or this cast throws.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        this.binding = new InputHolder(layout, foundWebView);
        setContentView(layout);
        InputHolder inputHolder = this.binding;
        Intrinsics.checkNotNull(inputHolder);
        WebView webView = inputHolder.webView;
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        // Construction order matters: WebBridge needs the WebView, and WebViewController needs the
        // bridge.
        this.playerManager = new ExternalPlayerLauncher(this, new OpenExternalFunction(this, 0));
        final WebBridge webBridge = this.jsBridge = new WebBridge(this, webView, new JsBridgeTask(this, 2), new JsBridgeTask(this, 3), new JsBridgeTask(this, 4), new DispatchFunction(1, this), new JsBridgeTask(this, 5));
        this.webViewManager = new WebViewController(this, webView, webBridge, new OpenExternalFunction(this, 1));
        // The menu receives function objects bound to checkForUpdates and exitApp.
        this.commandMenu = new DomainMenu(this,
                new CheckUpdatesFunction(1, this, MainActivity.class, "checkForUpdates", "checkForUpdates(Z)V"),
                new ExitAppFunction(0, this, MainActivity.class, "exitApp", "exitApp()V"));
        final WebViewController wvc = this.webViewManager;
        if (wvc == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webViewManager");
            throw null;
        }
        WebView myWebView = wvc.webView;
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        myWebView.setInitialScale(100);
        final WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Pages loaded over HTTPS may not load HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Настраиваем масштабирование для лучшего отображения
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Настраиваем кэширование
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Позволяет WebView использовать ресурсы приложения
        settings.setAllowContentAccess(true);
        // Добавляем JavaScript-интерфейс
        myWebView.addJavascriptInterface(wvc.bridge, "androidApp");
        // The client is set before loadUrl so that the first navigation already passes through
        // AuthWebViewClient.
        AuthWebViewClient authClient = new AuthWebViewClient(wvc);
        myWebView.setWebViewClient(authClient);
        String localUrl = "file:///android_asset/index.html";
        // The app starts from the bundled asset page, not from the base URL.
        myWebView.loadUrl(localUrl);
        // Анимация появления
        myWebView.animate().setDuration(1500L).setStartDelay(2000L).alphaBy(1.0f).withEndAction(new UiTask(16, wvc)).start();
        // Проверяем intent, которым было запущено приложение
        Intent intent = getIntent();
        // The launch intent may set pendingUrl here, but onCreate itself does not pass it to the
        // page.
        if (intent != null) {
            handleIntent(intent);
        }
        // Проверка обновлений в фоновом потоке
        ThreadsKt.thread(true, false, null, null, -1, new UpdateCheckTask(this, true));
    }

    @Override
    public final void onDestroy() {
        ViewGroup cnt;
        super.onDestroy();
        InputHolder inputHolder = this.binding;
        // Views are removed from the container before the WebView is destroyed, since a WebView
        // should be detached before destroy.
        if (inputHolder != null && (cnt = inputHolder.container) != null) {
            cnt.removeAllViews();
        }
        InputHolder inputHolder2 = this.binding;
        if (inputHolder2 != null) {
            WebView webView = inputHolder2.webView;
            if (webView != null) {
                // true also clears cached files on disk.
                webView.clearCache(true);
            }
        }
        InputHolder inputHolder3 = this.binding;
        if (inputHolder3 != null) {
            WebView webView2 = inputHolder3.webView;
            if (webView2 != null) {
                webView2.destroy();
            }
        }
        // A null binding makes later key and lifecycle callbacks skip their WebView work.
        this.binding = null;
    }
}

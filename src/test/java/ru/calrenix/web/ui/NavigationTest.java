/*
 * Tests how the main activity handles navigation: the back key, the menu dialog and its domain
 * picker, incoming links and searches, and the bridge's exit and browser calls. It also tests how
 * the page's WebViewClient sends links to other apps and stores the sign-in token. The helpers
 * drive the activity like a remote. pressBack sends a full down and up pair, and menu() asserts
 * that the latest dialog is the menu by its title. click() fakes a tap by building the row's view
 * and passing it to performItemClick.
 */
package ru.calrenix.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPreferences;
import ru.calrenix.web.ShellTest;

public class NavigationTest extends ShellTest {
    void pressBack() {
        // Sends the down and then the up, as a real key press does.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    AlertDialog menu() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Меню", text(dialog, androidx.appcompat.R.id.alertTitle));
        return dialog;
    }

    static void click(AlertDialog dialog, int row) {
        ListView list = dialog.getListView();
        // The row position is also passed as the item id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void backGoesBackThenWarnsThenExits() {
        start(new Intent(Intent.ACTION_MAIN));
        // Two history entries, so the WebView can go back once.
        shadowOf(webView).pushEntryToHistory("a");
        shadowOf(webView).pushEntryToHistory("b");
        pressBack();
        // The first press steps back through the history. The second shows a toast instead of the
        // menu, and the third leaves the app.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        pressBack();
        assertEquals("Нажмите ещё раз для выхода", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertExits(this::pressBack);
    }

    @Test
    public void warningClearsAfterTwoSeconds() {
        start(new Intent(Intent.ACTION_MAIN));
        shadowOf(webView).pushEntryToHistory("a");
        shadowOf(webView).pushEntryToHistory("b");
        pressBack();
        pressBack();
        assertTrue(activity.backPressedOnce);
        // Two seconds of looper time clear the flag, so the next press counts as the first again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(activity.backPressedOnce);
    }

    @Test
    public void backWithNoHistoryAndLongPressOpenTheMenu() {
        start(new Intent(Intent.ACTION_MAIN));
        pressBack();
        AlertDialog dialog = menu();
        // The menu has four rows, and the last one is exit.
        assertEquals(4, dialog.getListView().getAdapter().getCount());
        assertEquals("Выйти из приложения", dialog.getListView().getAdapter().getItem(3));
        // Clicking any row closes the menu. A long press on back opens it again while a page is
        // shown.
        click(dialog, 0);
        assertFalse(dialog.isShowing());
        activity.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu().isShowing());
    }

    @Test
    public void menuChecksForUpdatesAloudAndExits() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        pressBack();
        // Row 2 runs an update check that reports its answer, so the no-update result appears as a
        // toast.
        click(menu(), 2);
        await(() -> "Обновлений нет".equals(ShadowToast.getTextOfLatestToast()));
        pressBack();
        AlertDialog dialog = menu();
        // Row 3 is exit.
        assertExits(() -> click(dialog, 3));
    }

    @Test
    public void remoteKeysOnTheMenu() {
        start(new Intent(Intent.ACTION_MAIN));
        pressBack();
        AlertDialog dialog = menu();
        KeyEvent backUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first back key-up on the menu is consumed but keeps it open. The second one closes
        // it.
        assertTrue(dialog.dispatchKeyEvent(backUp));
        assertTrue(dialog.isShowing());
        assertTrue(dialog.dispatchKeyEvent(backUp));
        assertFalse(dialog.isShowing());
        pressBack();
        AlertDialog again = menu();
        // Selects row 1 and lays the list out before enter arrives, so there is a selected row for
        // the key to act on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        again.getListView().setSelection(1);
        again.getListView().measure(0, 0);
        again.getListView().layout(0, 0, 500, 500);
        KeyEvent enterUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
        assertTrue(again.dispatchKeyEvent(enterUp));
        assertFalse(again.isShowing());
        // Enter on row 1 opens the domain picker.
        assertEquals("Выбрать домен", text((AlertDialog) ShadowDialog.getLatestDialog(), androidx.appcompat.R.id.alertTitle));
    }

    @Test
    public void domainChoiceSavesPresetOrCustomDomain() {
        start(new Intent(Intent.ACTION_MAIN));
        pressBack();
        click(menu(), 1);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        assertEquals(3, list.getAdapter().getCount());
        // The last row is checked because the stored domain is the stub's address, which is not
        // one of the preset rows.
        assertEquals(2, list.getCheckedItemPosition());
        click(picker, 2);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) ((android.view.ViewGroup) input.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // The custom field opens already filled with the stored domain.
        assertEquals(server.address(), field.getText().toString());
        // Blank input leaves the stored domain as it was. The second entry shows that input is
        // trimmed, so a padded name is saved without spaces.
        field.setText("  ");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(server.address(), AppPreferences.AppPrefs.getString("chosen_domain", null));
        pressBack();
        click(menu(), 1);
        click((AlertDialog) ShadowDialog.getLatestDialog(), 2);
        input = (AlertDialog) ShadowDialog.getLatestDialog();
        field = (EditText) ((android.view.ViewGroup) input.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        field.setText(" portal.example ");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("portal.example", AppPreferences.AppPrefs.getString("chosen_domain", null));

        pressBack();
        click(menu(), 1);
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // A preset row saves its domain at once, with no input dialog, and reopening the picker
        // checks that row.
        click(picker, 1);
        assertEquals("mirror-two.example", AppPreferences.AppPrefs.getString("chosen_domain", null));
        pressBack();
        click(menu(), 1);
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void exitFromThePageLeavesTheApp() {
        start(new Intent(Intent.ACTION_MAIN));
        assertExits(() -> {
            // The looper is idled inside the block because exit takes effect only once the main
            // looper runs.
            bridge.exit();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void appLinksAndSearchesBecomeThePageUrl() {
        // An app link maps its path and query onto the stored domain.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("calrenix://ru.calrenix.web/view?id=7")));
        assertEquals(server.address() + "/view?id=7", bridge.getInterfaceUrl());
        activity.onNewIntent(new Intent(Intent.ACTION_SEARCH, Uri.parse(server.address() + "/search?q=x")));
        // A search whose URL is on the domain is loaded into the existing page through
        // window.load, with the URL quoted as JSON.
        assertEquals("window.load(" + org.json.JSONObject.quote(server.address() + "/search?q=x") + ")", shadowOf(webView).getLastEvaluatedJavascript());
        // A marker script, so the next check can tell whether anything new was evaluated.
        webView.evaluateJavascript("window.scrollTo(0, 0)", null);
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/x")));
        // A link to another host evaluates nothing. The interface URL falls back to the main page
        // instead of keeping view?id=7.
        assertEquals("window.scrollTo(0, 0)", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(server.address() + "/main", bridge.getInterfaceUrl());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signInTokenIsStoredAfterEveryPage() {
        start(new Intent(Intent.ACTION_MAIN));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, "page");
        // Every finished page reads the token back from the page's localStorage.
        assertEquals("localStorage.getItem('auth_token')", shadowOf(webView).getLastEvaluatedJavascript());
        ValueCallback<String> callback = shadowOf(webView).getLastEvaluatedJavascriptCallback();
        // A blank value and the JS null literal store nothing. A JSON string is unquoted before it
        // is saved.
        callback.onReceiveValue(" ");
        callback.onReceiveValue("null");
        assertNull(AppPreferences.AppPrefs.getString("auth_token", null));
        callback.onReceiveValue("\"abc\"");
        assertEquals("abc", AppPreferences.AppPrefs.getString("auth_token", null));
    }

    @Test
    public void linksThePageOpensGoToOtherApps() {
        start(new Intent(Intent.ACTION_MAIN));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A URL of the form type:::::address starts another app with that MIME type and data, and
        // the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "audio/mp3:::::http://x/a.mp3"));
        Intent typed = shadowOf(activity).getNextStartedActivity();
        assertEquals("audio/mp3", typed.getType());
        assertEquals("http://x/a.mp3", typed.getDataString());
        // A link without the separator goes out as plain data, with no type.
        client.shouldOverrideUrlLoading(webView, "magnet:?xt=1");
        Intent magnet = shadowOf(activity).getNextStartedActivity();
        assertNull(magnet.getType());
        assertEquals("magnet:?xt=1", magnet.getDataString());
        client.shouldOverrideUrlLoading(webView, "http://x/v");
        assertEquals("video/*", shadowOf(activity).getNextStartedActivity().getType());
        bridge.openBrowser("https://site.example/");
        // The browser intent is read only after the main looper has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://site.example/", browser.getDataString());
    }

    @Test
    public void browserLinkThatNoAppTakesIsLeft() {
        start(new Intent(Intent.ACTION_MAIN));
        // With checkActivities on, an intent that no activity resolves is not recorded as started.
        // The null below shows the gopher link was dropped and the test did not fail.
        shadowOf(activity.getApplication()).checkActivities(true);
        bridge.openBrowser("gopher://site.example/");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

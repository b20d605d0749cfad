/*
 * Holds the settings store and device facts in static fields and derives from the store the
 * addresses that the network calls use. baseUrl, updateServer and crashReportUrl each read one
 * setting with a fallback, so AppPrefs must be filled before any of them runs. config wraps
 * baseUrl in a Fuel request factory. The two WorkManager methods publish the home-screen channels
 * through ChannelWorker, once right away and then on a period.
 */
package prefs;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.github.kittinunf.fuel.core.FuelManager;
import com.github.kittinunf.fuel.toolbox.HttpClient;
import com.github.kittinunf.fuel.core.DefaultHook;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import ru.calrenix.web.service.worker.ChannelWorker;

/** The app's settings and device facts; App.onCreate fills the fields before any component runs. */
public final class AppPreferences {
    /** The first preset of the domain menu: the portal used until the user picks another. */
    public static final String DEFAULT_DOMAIN = "mirror-one.example";
    /** The update server that the update check names. */
    public static final String DEFAULT_UPDATE_SERVER = "http://203.0.113.10";

    public static SharedPreferences AppPrefs;
    public static boolean isFireTv;
    public static boolean hasLeanback;
    public static boolean hasTouchscreen;
    public static UiModeManager uiModeManager;
    public static String deviceInfo;

    private AppPreferences() {
    }

    /** The portal's address: the chosen domain (a bare host gets https), ending in a slash. */
    public static String baseUrl() {
        String domain = AppPrefs.getString("chosen_domain", DEFAULT_DOMAIN);
        // An empty stored domain falls back as well, not only a missing one.
        if (domain == null || domain.isEmpty()) {
            domain = DEFAULT_DOMAIN;
        }
        String url = domain.contains("://") ? domain : "https://" + domain;
        return url.endsWith("/") ? url : url + "/";
    }

    /** The address of the update server, a setting whose default is the server the app names. */
    public static String updateServer() {
        String server = AppPrefs.getString("update_server", DEFAULT_UPDATE_SERVER);
        // As in baseUrl, an empty stored value counts as unset.
        return server == null || server.isEmpty() ? DEFAULT_UPDATE_SERVER : server;
    }

    /** An HTTP client that always asks the server, so a new update is seen at once. */
    public static HttpClient createClient() {
        return new HttpClient(null, false, true, new DefaultHook());
    }

    /** A request factory for the portal's API, relative to the base URL. */
    public static FuelManager config() {
        FuelManager manager = new FuelManager();
        // The base path is fixed when the manager is made, so a domain chosen later applies only
        // to managers made after that.
        manager.setBasePath(baseUrl());
        return manager;
    }

    /** A content URI that other apps may read for a file in the app's storage. */
    public static Uri uriForPath(Context context, String path) {
        // The authority, the package name plus ".fileprovider", has to match a declared
        // FileProvider covering the path, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    /** The user's settings "auto_start" and "notify" (App.onCreate reads them): keep the channels up to date from boot. */
    public static boolean autoStartEnabled;
    public static boolean notifyEnabled;

    /** Publishes the home-screen channels now, in the background. */
    public static void startUpdates(Context context) {
        // REPLACE under the fixed name "channels_now" means a second call cancels a run still
        // pending and queues a new one, so only one such run waits at a time.
        WorkManager.getInstance(context).enqueueUniqueWork("channels_now", ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.from(ChannelWorker.class));
    }

    /** Publishes the home-screen channels again every given number of hours, from one period on (startUpdates runs them now). */
    public static void scheduleWork(Context context, long hours) {
        // UPDATE keeps an existing "channels" schedule and changes its period in place; the
        // initial delay of one period leaves the first run to startUpdates.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("channels", ExistingPeriodicWorkPolicy.UPDATE,
                new PeriodicWorkRequest.Builder(ChannelWorker.class, hours, TimeUnit.HOURS).setInitialDelay(hours, TimeUnit.HOURS).build());
    }

    /** Where the crash screen sends its report: a setting, by default the update server's crash_report. */
    public static String crashReportUrl() {
        // The default is built from updateServer, so moving the update server moves the crash
        // address too, unless crash_report_url is set.
        return AppPrefs.getString("crash_report_url", updateServer() + "/crash_report");
    }
}

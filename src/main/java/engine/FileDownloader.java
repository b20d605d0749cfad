/*
 * Fetches a URL with Fuel into the cache file update.apk, reporting progress along the way, then
 * fires a package-installer view intent on that file. The done callback gets false on a bad
 * address or a failed download, and gets true only after the installer has been started.
 */
package engine;

import android.content.Context;
import android.content.Intent;

import com.github.kittinunf.fuel.core.FuelManager;
import com.github.kittinunf.fuel.core.Method;
import com.github.kittinunf.result.Result;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import prefs.AppPreferences;

import update.DispatchFunction;

/** Downloads an update's APK into the cache and opens the package installer on it. */
public final class FileDownloader {
    public final Context context;

    public FileDownloader(Context context) {
        this.context = context;
    }

    /**
     * Blocks until the download ends, so it runs on a worker thread. progress gets the bytes read
     * and the total; done gets whether the APK arrived and the installer was opened.
     */
    public final void download(String url, Function2 progress, Function1 done) {
        File file = new File(context.getCacheDir(), "update.apk");
        Result result;
        try {
            // getThird() takes the Result out of Fuel's request, response and result triple; the
            // call blocks until the body is written to the file.
            result = new FuelManager().download(url, Method.GET, null)
                    .fileDestination(new DispatchFunction(0, file))
                    .responseProgress(progress)
                    .response()
                    .getThird();
        } catch (Exception malformedUrl) {
            // Fuel throws MalformedURLException, undeclared, for an address that is not a URL.
            done.invoke(false);
            return;
        }
        if (!(result instanceof Result.Success)) {
            done.invoke(false);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(AppPreferences.uriForPath(context, file.getPath()), "application/vnd.android.package-archive");
        // The read grant lets the installer open the file URI, and NEW_TASK is needed because
        // context may be a non-activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        done.invoke(true);
    }
}

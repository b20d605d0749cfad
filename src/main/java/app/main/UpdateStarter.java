/*
 * Runs on the thread that WebBridge.startUpdateFrom starts. It downloads the URL with the bridge's
 * shared FileDownloader and passes the LongPairReducer and BooleanFunction singletons as its two
 * callbacks.
 */
package app.main;

import kotlin.Unit;
import engine.FileDownloader;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import update.BooleanFunction;
import update.LongPairReducer;

public final class UpdateStarter extends Lambda implements Function0 {
    public final WebBridge bridge;
    public final String url;

    public UpdateStarter(WebBridge webBridge, String url) {
        super(0);
        this.bridge = webBridge;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        FileDownloader downloader = bridge.downloader;
        LongPairReducer longPairReducer = LongPairReducer.INSTANCE;
        BooleanFunction booleanFunction = BooleanFunction.INSTANCE;
        // Runs on the caller's background thread, so the JavaScript call that started it does not
        // wait for the download.
        downloader.download(url, longPairReducer, booleanFunction);
        return Unit.INSTANCE;
    }
}

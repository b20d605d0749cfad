package app.main;

import core.UnitValue;
import engine.FileDownloader;
import functions.NoArgFunction;
import runtime.FunctionBase;
import update.BooleanFunction;
import update.LongPairReducer;

public final class UpdateStarter extends FunctionBase implements NoArgFunction {
    public final WebBridge bridge;
    public final String url;

    public UpdateStarter(WebBridge webBridge, String str) {
        super(0);
        this.bridge = webBridge;
        this.url = str;
    }

    @Override
    public final Object invoke() {
        FileDownloader downloader = bridge.mediaLoader;
        LongPairReducer longPairReducer = LongPairReducer.INSTANCE;
        BooleanFunction booleanFunction = BooleanFunction.INSTANCE;
        downloader.download(url, longPairReducer, booleanFunction);
        return UnitValue.INSTANCE;
    }
}

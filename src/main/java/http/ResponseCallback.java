package http;

import app.main.ResponseHandler;
import app.main.WebBridge;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The answer to the page's proxied POST: stored as text, like a GET's. */
public final class ResponseCallback extends Lambda implements Function1 {
    public final int kind;
    public final WebBridge bridge;

    public ResponseCallback(int kind, WebBridge bridge) {
        super(1);
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public final Object invoke(Object result) {
        return new ResponseHandler(bridge, false).invoke(result);
    }
}

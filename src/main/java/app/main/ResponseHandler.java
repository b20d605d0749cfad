/*
 * Completes a Fuel request started by WebBridge.parseUrl by writing the outcome into the bridge's
 * resultData. A successful byte body becomes either single-line Base64 or text decoded with the
 * bridge's current charset name. Any failure becomes the string "error".
 */
package app.main;

import kotlin.NoWhenBranchMatchedException;

import android.util.Base64;

import java.nio.charset.Charset;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.github.kittinunf.result.Result;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResponseHandler extends Lambda implements Function1 {
    public final WebBridge bridge;
    public final boolean base64Encode;

    public ResponseHandler(WebBridge bridge, boolean base64Encode) {
        super(1);
        this.bridge = bridge;
        this.base64Encode = base64Encode;
    }

    @Override
    public final Object invoke(Object obj) {
        String text;
        // Fuel's Result has only Success and Failure, so the final branch is never taken for a
        // valid Result.
        Result outcome = (Result) obj;
        Intrinsics.checkNotNullParameter(outcome, "resp");
        boolean success = outcome instanceof Result.Success;
        WebBridge bridge = this.bridge;
        if (success) {
            byte[] body = (byte[]) ((Result.Success) outcome).getValue();
            if (this.base64Encode) {
                // Flag 2 is Base64.NO_WRAP, so the output contains no line breaks.
                text = Base64.encodeToString(body, 2);
                Intrinsics.checkNotNullExpressionValue(text, "encodeToString(...)");
            } else {
                // The charset name is read when the response arrives, not when the request starts,
                // so a later charset() call affects a pending response. Charset.forName throws on
                // an unknown or malformed name.
                Charset charset = Charset.forName(bridge.charsetName);
                Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
                text = new String(body, charset);
            }
            bridge.resultData = text;
        } else if (outcome instanceof Result.Failure) {
            bridge.resultData = "error";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}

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

    public ResponseHandler(WebBridge webBridge, boolean z) {
        super(1);
        this.bridge = webBridge;
        this.base64Encode = z;
    }

    @Override
    public final Object invoke(Object obj) {
        String encodeToString;
        Result outcome = (Result) obj;
        Intrinsics.checkNotNullParameter(outcome, "resp");
        boolean z = outcome instanceof Result.Success;
        WebBridge webBridge = this.bridge;
        if (z) {
            byte[] bArr = (byte[]) ((Result.Success) outcome).getValue();
            if (this.base64Encode) {
                encodeToString = Base64.encodeToString(bArr, 2);
                Intrinsics.checkNotNullExpressionValue(encodeToString, "encodeToString(...)");
            } else {
                Charset forName = Charset.forName(webBridge.charsetName);
                Intrinsics.checkNotNullExpressionValue(forName, "forName(...)");
                encodeToString = new String(bArr, forName);
            }
            webBridge.resultData = encodeToString;
        } else if (outcome instanceof Result.Failure) {
            webBridge.resultData = "error";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}

package app.main;

import android.util.Base64;

import java.nio.charset.Charset;

import core.UnitValue;
import errors.UnmatchedBranchException;
import functions.OneArgFunction;
import result.FailureOutcome;
import result.Outcome;
import result.SuccessOutcome;
import runtime.Checks;
import runtime.FunctionBase;

public final class ResponseHandler extends FunctionBase implements OneArgFunction {
    public final WebBridge bridge;
    public final boolean base64Encode;

    public ResponseHandler(WebBridge webBridge, boolean z) {
        super(1);
        this.bridge = webBridge;
        this.base64Encode = z;
    }

    @Override
    public final Object apply(Object obj) {
        String encodeToString;
        Outcome outcome = (Outcome) obj;
        Checks.paramNotNull(outcome, "resp");
        boolean z = outcome instanceof SuccessOutcome;
        WebBridge webBridge = this.bridge;
        if (z) {
            byte[] bArr = (byte[]) ((SuccessOutcome) outcome).value;
            if (this.base64Encode) {
                encodeToString = Base64.encodeToString(bArr, 2);
                Checks.valueNotNull(encodeToString, "encodeToString(...)");
            } else {
                Charset forName = Charset.forName(webBridge.charsetName);
                Checks.valueNotNull(forName, "forName(...)");
                encodeToString = new String(bArr, forName);
            }
            webBridge.resultData = encodeToString;
        } else if (outcome instanceof FailureOutcome) {
            webBridge.resultData = "error";
        } else {
            throw new UnmatchedBranchException();
        }
        return UnitValue.INSTANCE;
    }
}

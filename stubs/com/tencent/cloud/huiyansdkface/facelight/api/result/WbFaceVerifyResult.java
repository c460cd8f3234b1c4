// Stand-in for the Tencent cloud face-verify SDK's result: success or the error, and in simple
// mode the encrypted data the app's server checks.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceVerifyResult {
    private final boolean success;
    private final WbFaceError error;
    private final WbSimpleModeResult simpleModeResult;

    public WbFaceVerifyResult(boolean success, WbFaceError error, WbSimpleModeResult simpleModeResult) {
        this.success = success;
        this.error = error;
        this.simpleModeResult = simpleModeResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public WbFaceError getError() {
        return error;
    }

    public WbSimpleModeResult getSimpleModeResult() {
        return simpleModeResult;
    }
}

// Stand-in for the Tencent cloud face-verify SDK. Its login checks the order's signature and the
// app's licence with Tencent's server, which is not packaged: every login is refused (on the main
// thread, like the SDK's answers), so no face check starts. startWbFaceVerifySdk without a login
// answers with the same "not logged in" error.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, final WbCloudFaceVerifyLoginListener listener) {
        final InputData input = data == null ? null : (InputData) data.getSerializable("inputData");
        main.post(new Runnable() {
            @Override
            public void run() {
                if (input == null) {
                    listener.onLoginFailed(new WbFaceError(WbFaceError.WBFaceErrorDomainLoginNetwork,
                            "11000", "传入参数为空", "inputData is missing"));
                } else {
                    listener.onLoginFailed(new WbFaceError(WbFaceError.WBFaceErrorDomainLoginServer,
                            "21100", "登录失败", "no face-verify login server for order " + input.orderNo));
                }
            }
        });
    }

    public void startWbFaceVerifySdk(Context context, final WbCloudFaceVerifyResultListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(new WbFaceVerifyResult(false, new WbFaceError(
                        WbFaceError.WBFaceErrorDomainLoginServer, "21100", "未登录", "not logged in"), null));
            }
        });
    }

    public static class InputData implements Serializable {
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String orderNo, String appId, String version, String nonce, String userId,
                         String sign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}

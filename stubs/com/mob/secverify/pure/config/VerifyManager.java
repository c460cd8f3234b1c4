// Stand-in for MobTech SecVerify's VerifyManager: there is no carrier sign-in service here, so
// every verify and pre-verify request is refused through the callback's onFailure, on the main
// thread.
package com.mob.secverify.pure.config;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.common.exception.VerifyException;

public class VerifyManager {
    /** Error code of a refused request: no carrier sign-in service. */
    public static final int CODE_NO_SERVICE = 6119;

    private static final VerifyManager INSTANCE = new VerifyManager();

    private VerifyManager() {
    }

    public static VerifyManager getInstance() {
        return INSTANCE;
    }

    public <T> void verify(OperationCallback<T> callback) {
        refuse(callback);
    }

    public <T> void preVerify(OperationCallback<T> callback) {
        refuse(callback);
    }

    public <T> void preVerify(OperationCallback<T> callback, boolean checkInterfaceInit) {
        refuse(callback);
    }

    private <T> void refuse(final OperationCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new VerifyException(CODE_NO_SERVICE, "no carrier sign-in service"));
            }
        });
    }
}

// Stand-in for the Alipay SDK's OpenAuthTask (agreement signing through the Alipay app): there is
// no Alipay app or service here, so every authorization is refused; the callback comes on the
// main thread as the app returns to the foreground would bring it.
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class OpenAuthTask {
    /** The SDK's result code when the auth page returned normally. */
    public static final int OK = 9000;
    /** The SDK's result code when the Alipay app is missing or can't be reached. */
    public static final int NOT_INSTALLED = 4001;

    public enum BizType {
        Deduct
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private final Context context;

    public OpenAuthTask(Activity activity) {
        this.context = activity;
    }

    public OpenAuthTask(Context context) {
        this.context = context;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback,
                        boolean isShowLoading) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(NOT_INSTALLED, "未安装支付宝", new Bundle());
            }
        });
    }
}

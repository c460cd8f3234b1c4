package com.uc.webview.export.utility.download;

import android.webkit.ValueCallback;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaucsdk", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaucsdk")
final class UpdateForwardCallback implements ValueCallback {
    final ValueCallback callback;
    final UpdateTask task;

    UpdateForwardCallback(UpdateTask task2, ValueCallback callback2) {
        task = task2;
        callback = callback2;
    }

    @Override
    public final void onReceiveValue(Object ignored) {
        if (callback != null) {
            callback.onReceiveValue(task);
        }
    }
}

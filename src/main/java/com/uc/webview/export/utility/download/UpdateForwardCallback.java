/*
 * Turns any value callback into one that ignores the value it receives and instead forwards the
 * update task it was built with to a downstream callback, doing nothing when that callback is
 * null.
 */
package com.uc.webview.export.utility.download;

import android.webkit.ValueCallback;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaucsdk", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaucsdk")
final class UpdateForwardCallback implements ValueCallback {
    final ValueCallback callback;
    final UpdateTask task;

    UpdateForwardCallback(UpdateTask task, ValueCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object ignored) {
        if (callback != null) {
            callback.onReceiveValue(task);
        }
    }
}

/*
 * Failure handler for an UpdateTask. It notifies the optional exception listener from the map,
 * then schedules an UpdateRetryRunnable on the main looper after 60 seconds, at most three times
 * per instance.
 */
package com.uc.webview.export.extension;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.uc.webview.export.utility.download.UpdateTask;

import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaucsdk",ExportJarName = "unknown",Level = "product",Product = ":android-phone-wallet-nebulaucsdk")
final class UpdateRetryCallback implements ValueCallback {
    final Map callbacks;
    /**
     * Starts at 3 and is shared by every invocation of this instance.
     */
    private int retriesLeft;

    UpdateRetryCallback(Map map) {
        this.callbacks = map;
        this.retriesLeft = 3;
    }

    @Override
    public final void onReceiveValue(Object value) {
        UpdateTask updateTask = (UpdateTask)value;
        if (this.callbacks != null) {
            ValueCallback callback = (ValueCallback)this.callbacks.get("exception");
            if (callback != null) {
                try {
                    callback.onReceiveValue(null);
                }
                catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        // Post-decrement tests the old value: calls one to three see 3, 2 and 1 and schedule a
        // retry. The fourth call sees 0 and only notifies the listener.
        if (this.retriesLeft-- > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new UpdateRetryRunnable(this,updateTask),60000);
        }
    }
}

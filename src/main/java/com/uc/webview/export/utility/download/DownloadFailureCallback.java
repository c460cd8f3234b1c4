/*
 * Handles a failed download for an update: it deletes the download task, records the download's
 * error in the update task's results, logs a stat event and passes the update task on to an
 * optional downstream callback. Anything that callback throws is caught and printed.
 */
package com.uc.webview.export.utility.download;

import android.webkit.ValueCallback;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.uc.webview.export.internal.interfaces.IWaStat;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaucsdk", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaucsdk")
final class DownloadFailureCallback implements ValueCallback {
    final ValueCallback callback;
    final UpdateTask task;

    DownloadFailureCallback(UpdateTask task, ValueCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // The value must be a DownloadTask, otherwise this cast throws before any cleanup happens.
        DownloadTask downloadTask = (DownloadTask) value;
        downloadTask.delete();
        // With no stored exception the message ends right after the colon.
        String message = "DownloadTask failed with:"
                + (downloadTask.getException() != null ? downloadTask.getException().getMessage() : "");
        IWaStat.WaStat.stat("sdk_dec7z_s");
        // slot 1 holds the failure of the update task
        task.results[1] = new RuntimeException(message);
        try {
            if (callback != null) {
                callback.onReceiveValue(task);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

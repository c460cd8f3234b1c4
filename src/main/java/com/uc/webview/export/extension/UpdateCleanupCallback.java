/*
 * Cleanup step run with an UpdateTask. It first notifies the optional exists listener from the
 * supplied map, then waits ten seconds, and recursively deletes the stored directory only if the
 * task's update directory still matches SDKFactory.updateDirPath.
 */
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.uc.webview.export.cyclone.UCCyclone;
import com.uc.webview.export.internal.SDKFactory;
import com.uc.webview.export.utility.download.UpdateTask;

import java.io.File;
import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaucsdk",ExportJarName = "unknown",Level = "product",Product = ":android-phone-wallet-nebulaucsdk")
final class UpdateCleanupCallback implements ValueCallback {
    final Map callbacks;
    final File dirToDelete;

    UpdateCleanupCallback(Map map, File file) {
        this.callbacks = map;
        this.dirToDelete = file;
    }

    @Override
    public final void onReceiveValue(Object value) {
        UpdateTask updateTask = (UpdateTask)value;
        if (this.callbacks != null) {
            ValueCallback callback = (ValueCallback)this.callbacks.get("exists");
            if (callback != null) {
                try {
                    // Listener failures are caught and printed, so the wait and deletion below
                    // still run.
                    callback.onReceiveValue(null);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        try {
            // Blocks the calling thread for 10000 ms; an interruption goes to the catch and skips
            // the deletion.
            Thread.sleep(10000);
            // A slash is appended before comparing, so equality holds only if updateDirPath also
            // ends with one: /a/upd becomes /a/upd/ and must match it exactly.
            if ((updateTask.getUpdateDir().getAbsolutePath() + "/").equals(SDKFactory.updateDirPath)) {
                UCCyclone.recursiveDelete(this.dirToDelete,true,updateTask.getUpdateDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

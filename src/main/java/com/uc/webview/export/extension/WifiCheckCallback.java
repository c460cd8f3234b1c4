/*
 * Check that throws a RuntimeException when the supplied condition returns false; with a null
 * condition every call passes.
 */
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Callable;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaucsdk",ExportJarName = "unknown",Level = "product",Product = ":android-phone-wallet-nebulaucsdk")
final class WifiCheckCallback implements ValueCallback {
    final Callable wifiCondition;

    WifiCheckCallback(Callable callable) {
        this.wifiCondition = callable;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        try {
            // The thrown wifi exception is caught below and wrapped again, so callers see it as a
            // cause. A null result fails on unboxing and is wrapped the same way.
            if (this.wifiCondition != null && !((Boolean)this.wifiCondition.call()).booleanValue()) {
                throw new RuntimeException("Update should be in wifi network.");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

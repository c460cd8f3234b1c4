/*
 * Whenever it is invoked, records the sdk_vdls stat and then passes the context and map captured
 * at construction to UCCore.access$8400. The received value is ignored.
 */
package com.uc.webview.export.extension;

import android.content.Context;
import android.webkit.ValueCallback;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.uc.webview.export.internal.interfaces.IWaStat;

import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaucsdk",ExportJarName = "unknown",Level = "product",Product = ":android-phone-wallet-nebulaucsdk")
final class StatReportCallback implements ValueCallback {
    /**
     * Kept unchanged so that every invocation forwards the same context and map.
     */
    final Context context;
    final Map params;

    StatReportCallback(Context context,Map map) {
        this.context = context;
        this.params = map;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        IWaStat.WaStat.stat("sdk_vdls");
        UCCore.access$8400(this.context,this.params);
    }
}

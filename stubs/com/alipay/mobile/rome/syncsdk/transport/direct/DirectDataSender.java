// Stand-in for the sync SDK's direct data hand-off (mPaaS sync, not served): data pushed straight to
// the app (not through a business's sync) goes out as an app-local broadcast.
package com.alipay.mobile.rome.syncsdk.transport.direct;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

public final class DirectDataSender {
    public static final String ACTION = "com.alipay.mobile.rome.syncsdk.DIRECT_DATA";
    public static final String EXTRA_DATA = "data";

    private DirectDataSender() {
    }

    public static void send(String data) {
        Context context = AppContextHelper.getApplicationContext();
        if (context == null) {
            LogUtils.w("DirectDataSender", "no context: direct data dropped");
            return;
        }
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_DATA, data);
        context.sendBroadcast(intent);
    }
}

// Stand-in for the mPaaS network SDK's app info (not served): debuggable is the app's manifest flag.
package com.alipay.mobile.common.netsdkextdependapi.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

public class AppInfoUtil {
    public static boolean isDebuggable() {
        Context context = AppContextHelper.getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

// Stand-in for the mPaaS multimedia SDK (not served): its helpers for the app context and the framework's
// services.
package com.alipay.android.phone.mobilecommon.multimedia.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class Utils {

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /** The framework's service registered for the type, or null. */
    public static <T> T getService(Class<T> type) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(type.getName());
    }
}

// Stand-in for the mPaaS network SDK's environment helper (not served): the app's context, as the
// mPaaS framework holds it.
package com.alipay.mobile.common.netsdkextdepend.selfutil;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class EnvUtil {
    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}

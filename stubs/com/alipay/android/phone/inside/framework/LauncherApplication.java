// Stand-in for the Inside SDK's application holder (not served): the context the SDK was started
// with, else the application the mPaaS framework runs in.
package com.alipay.android.phone.inside.framework;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class LauncherApplication {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getApplicationContext();
    }
}

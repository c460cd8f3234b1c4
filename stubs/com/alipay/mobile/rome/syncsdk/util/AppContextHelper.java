// Stand-in for the sync SDK's context holder (mPaaS sync, not served): the application context the
// host hands it, else the mPaaS framework's application, else the process's current application.
package com.alipay.mobile.rome.syncsdk.util;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class AppContextHelper {
    private static volatile Context context;

    private AppContextHelper() {
    }

    public static void setApplicationContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        }
    }

    public static Context getApplicationContext() {
        Context ctx = context;
        if (ctx != null) {
            return ctx;
        }
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (agent != null && agent.getApplicationContext() != null) {
            return agent.getApplicationContext();
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}

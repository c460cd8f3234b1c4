// Stand-in for the Ariver kernel process helpers (not served): the application context and the
// name of the running process.
package com.alibaba.ariver.kernel.common.utils;

import android.app.Application;
import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public class ProcessUtils {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        if (appContext == null) {
            RVEnvironmentService environment = RVProxy.get(RVEnvironmentService.class, true);
            if (environment != null) {
                appContext = environment.getApplicationContext();
            }
        }
        return appContext;
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static boolean isMainProcess() {
        Context context = getContext();
        return context != null && context.getPackageName().equals(getProcessName());
    }

    /** A mini-program's own process is a ":lite" one. */
    public static boolean isTinyProcess() {
        String name = getProcessName();
        return name != null && name.contains(":lite");
    }
}

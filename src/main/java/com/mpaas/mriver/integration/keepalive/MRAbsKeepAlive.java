/*
 * Base for keep-alive handling: subclasses supply the abstract operations for moving tasks and
 * apps between foreground and background. Two shared helpers are provided. One resolves an app's
 * stack base activity class, first from its AppContext and then from the class name in the start
 * params. The other reads the base activity of the first running task.
 */
package com.mpaas.mriver.integration.keepalive;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.List;

public abstract class MRAbsKeepAlive {
    private static final String TAG = "MrAriverInt:MRAbsKeepAliveUtil";

    public abstract Class[] getKeepAliveActivityList();
    public abstract void checkBaseMainActivity();
    public abstract void checkDestroyAliveApp(App currentApp);
    public abstract void cancelDestroyAfterKeepAlive(App app);
    public abstract void setIntentFlags(Context context, Intent intent);
    public abstract boolean moveToBackground(App app, Activity activity);
    public abstract boolean moveTaskToFront(Context context, Activity currentActivity, Bundle extras);

    public Class getAppBaseStackActivityClass(App app, boolean setToAppContext) {
        Class activityClass = null;
        if (app == null) {
            return null;
        }
        AppContext appContext = app.getAppContext();
        if (appContext != null) {
            // Returns null when the app has no AppContext.
            activityClass = appContext.getStackBaseActivity();
            // fall back to the class name passed in the start params
            if (activityClass == null && app.getStartParams() != null) {
                try {
                    String className = app.getStartParams().getString("stackBaseActClazz");
                    if (!TextUtils.isEmpty(className)) {
                        // A class that cannot be loaded is caught below and logged, leaving the
                        // result null.
                        activityClass = Class.forName(className);
                        // Stores the loaded class so later calls find it in the AppContext
                        // directly.
                        app.getAppContext().setStackBaseActivity(activityClass);
                    }
                    RVLogger.d(TAG, "getAppBaseStackActivityClass: " + className);
                } catch (Throwable t) {
                    RVLogger.e(TAG, t);
                }
            }
        }
        return activityClass;
    }

    protected static String getTopActivityName() {
        try {
            ActivityManager am = (ActivityManager) RVProxy.get(RVEnvironmentService.class).getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Since API 21, getRunningTasks gives third-party apps only their own tasks, so the
            // name comes from this app's tasks.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
            if (tasks != null && !tasks.isEmpty()) {
                // The list is ordered most recent first, so index 0 is the top task; null is
                // returned on any error or when no tasks are listed.
                ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
                if (null != taskInfo.baseActivity) {
                    return taskInfo.baseActivity.getClassName();
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, "getTopTaskBaseActivity error", t);
        }
        return null;
    }
}

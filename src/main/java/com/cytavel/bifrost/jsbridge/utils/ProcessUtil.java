/*
 * Finds the name of the current process and compares it with the package name to tell the main
 * process from the others. On Android P and later it reads the name from
 * Application.getProcessName. On older releases it calls ActivityThread.currentProcessName by
 * reflection.
 */
package com.cytavel.bifrost.jsbridge.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class ProcessUtil {

    /**
     * Returns null if the name cannot be read, because every Throwable is caught and only a String
     * result is kept.
     */
    public static String getCurrentProcessName(Context context) {
        String currentProcessName = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                currentProcessName = Application.getProcessName();
            } else {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
                Method declaredMethod = activityThreadClass.getDeclaredMethod("currentProcessName");
                declaredMethod.setAccessible(true);
                Object object = declaredMethod.invoke(null);
                if (object instanceof String) {
                    currentProcessName = (String) object;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return currentProcessName;
    }

    /**
     * The result starts as true, so an exception on either path, such as a null name on P and
     * later, reports the main process.
     */
    public static boolean isMainProcess(Context context) {
        boolean isMain = true;
        try {
            String currentProcessName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                currentProcessName = Application.getProcessName();
                if (!currentProcessName.equals(context.getPackageName())) {
                    isMain = false;
                }
            } else {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
                Method declaredMethod = activityThreadClass.getDeclaredMethod("currentProcessName");
                declaredMethod.setAccessible(true);
                Object object = declaredMethod.invoke(null);
                currentProcessName = null;
                if (object instanceof String) {
                    currentProcessName = (String) object;
                }
                // On older releases a missing or non-String name gives false instead.
                isMain = currentProcessName != null && currentProcessName.equals(context.getPackageName());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return isMain;
    }
}

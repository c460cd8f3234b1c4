/*
 * Finds the name of the running process and checks whether it matches the app's package name,
 * which marks the main process. On Android P and later both methods read
 * Application.getProcessName(); on older releases they reflectively call the static
 * ActivityThread.currentProcessName(). Failures are printed and swallowed, so callers get null
 * from the name lookup and true from the main-process check.
 */
package com.cytavel.bifrost.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class ProcessUtil {

    public static String getCurrentProcessName(Context context) {
        // Stays null if the lookup throws or returns something other than a String, so callers
        // must handle a null name.
        String processName = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Application.getProcessName();
            }
            // Passing initialize=false looks the class up through the framework class loader
            // without forcing its static initialization.
            Class clazz = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method declaredMethod = clazz.getDeclaredMethod("currentProcessName");
            declaredMethod.setAccessible(true);
            // currentProcessName is static, so the receiver passed to invoke is null.
            Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Application.getProcessName().equals(context.getPackageName());
            }
            Class clazz = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method declaredMethod = clazz.getDeclaredMethod("currentProcessName");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            // Starts empty so that a non-String result compares unequal to the package name and
            // yields false instead of throwing.
            String processName = "";
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
            if (processName.equals(context.getPackageName())) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Falls back to treating the process as the main one when the lookup fails
        return true;
    }
}

/*
 * Tells whether the code runs in the app's main process by comparing the current process name with
 * the package name.
 */
package com.cytavel.atlas.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class ProcessUtil {

    public static boolean isMainProcess(Context context) {
        try {

            // From Android P, the public Application.getProcessName is used. Earlier releases
            // reach ActivityThread.currentProcessName by reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Application.getProcessName().equals(context.getPackageName());
            }

            Class clazz = Class.forName("android.app.ActivityThread", false,
                    Application.class.getClassLoader());
            Method declaredMethod = clazz.getDeclaredMethod("currentProcessName",
                    new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            // A null or non-string result counts as not the main process.
            if (invoke instanceof String && ((String) invoke).equals(context.getPackageName())) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // treated as the main process when the name cannot be determined
        return true;
    }
}

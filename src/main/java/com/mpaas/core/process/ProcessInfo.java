/*
 * Works out which of the app's processes the current code runs in and gives that process a short
 * alias. The constructor reads the process name once through resolveProcessName. That method
 * reaches the hidden android.app.ActivityThread class by reflection, using findMethod. The name is
 * then compared against the package name with fixed suffixes, and the results are stored in fields
 * that the getters only return. If reflection fails, the name is null, every flag stays false and
 * the alias is "unknown".
 */
package com.mpaas.core.process;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 进程内信息
 *
 */
public class ProcessInfo {
    private String processName = "";
    private String processAlias = "";
    private boolean mainProcess = false;
    private boolean pushProcess = false;
    private boolean toolsProcess = false;
    private boolean sssProcess = false;
    private boolean liteProcess = false;

    public ProcessInfo(Context context) {

        String packageName = context.getPackageName();
        this.processName = resolveProcessName();

        // The plain package name marks the main process. The push and tools matches ignore case,
        // while the sss match below is case-sensitive.
        mainProcess = packageName.equalsIgnoreCase(processName);
        pushProcess = (packageName + ":push").equalsIgnoreCase(processName);
        toolsProcess = (packageName + ":tools").equalsIgnoreCase(processName);
        sssProcess = (packageName + ":sss").equals(processName);
        // Lite is a prefix match, so with package "com.example" a process named
        // "com.example:lite2" counts as lite and gets the alias "lite".
        liteProcess = (!TextUtils.isEmpty(processName)) &&
                processName.startsWith(packageName + ":lite");

        // The checks run in this order, and the first true flag picks the alias.
        if (mainProcess) {
            processAlias = "main";
        } else if (pushProcess) {
            processAlias = "push";
        } else if (toolsProcess) {
            processAlias = "tools";
        } else if (sssProcess) {
            processAlias = "sss";
        } else if (liteProcess) {
            processAlias = "lite";
        } else {
            if (TextUtils.isEmpty(processName)) {
                processAlias = "unknown";
            } else {
                // Any other process keeps its suffix, so "com.example:remote" becomes "remote".
                processAlias = processName.replace(packageName + ":", "");
            }
        }
    }

    /**
     * Looks up a declared method of any visibility and makes it accessible, walking up the
     * superclasses until one of them declares it. A null types array means a method with no
     * parameters. If no class up to the root has the method, it throws NoSuchMethodException
     * carrying the method name.
     */
    private static Method findMethod(Class<?> clazz, String method, Class[] types) throws NoSuchMethodException {
        Method res;
        try {
            if (types == null) {
                res = clazz.getDeclaredMethod(method);
            } else {
                res = clazz.getDeclaredMethod(method, types);
            }
            res.setAccessible(true);
        } catch (NoSuchMethodException e) {
            Class<?> parent = clazz.getSuperclass();
            if (parent != null) {
                res = findMethod(parent, method, types);
            } else {
                throw new NoSuchMethodException(method);
            }
        }

        return res;
    }

    /**
     * Utility method used to get the current process name via reflection trick.
     */
    private String resolveProcessName() {
        // The field starts as "", so during construction this early return is not taken and the
        // lookup always runs.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        String processName = null;
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method current = findMethod(clazz, "currentActivityThread", null);
            // currentActivityThread is static, so it is invoked with a null receiver; its result
            // then becomes the receiver for getProcessName.
            Object result = current.invoke(null);
            Method getProcessName = findMethod(clazz, "getProcessName", null);
            processName = (String) getProcessName.invoke(result);
        } catch (Throwable e) {
            Log.e("DexP.ProcessInfo", "getProcessName", e);
        }
        this.processName = processName;
        return processName;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    public boolean isPushProcess() {
        return pushProcess;
    }

    public boolean isToolsProcess() {
        return toolsProcess;
    }

    public boolean isSSSProcess() {
        return sssProcess;
    }

    public boolean isLiteProcess() {
        return liteProcess;
    }

    public String getProcessAlias() {
        return processAlias;
    }
}

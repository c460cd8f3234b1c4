/*
 * Drives hot-patch loading by reflectively calling a patch manager class that is loaded by name
 * from the application's class loader. One process-wide instance is shared by all callers.
 * startHookHostPreLoad loads the preload patches and records their names. startHookHost then loads
 * the remaining patches, skipping those names, and startHookBundlePreLoad handles, in the
 * background, the preload patches the host did not take. loadPatch surrounds each load with crash
 * bookkeeping in CrashCenter and UcNativeCrashApi, and reflective failures are logged rather than
 * thrown.
 */
package com.alipay.mobile.quinox.hotpath;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.crash.CrashCenter;
import com.alipay.mobile.quinox.utils.crash.UcNativeCrashApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class InstantRun {
    private static final String TAG          = "IR.InstantRun.Quinox";

    private static InstantRun   sInstantRun  = null;

    private Application         mApplication = null;

    private boolean             mIsDebuggable;

    /**
     * Holds the names accepted by startHookHostPreLoad. The other two hook methods skip these
     * names, so they are excluded only if startHookHostPreLoad has already run.
     */
    private Set<String>         mHostPreLoadPatchNames;

    public InstantRun(Application application, boolean debuggable) {
        mApplication = application;
        mIsDebuggable = debuggable;
        mIsDebuggable = debuggable;
        mHostPreLoadPatchNames = new HashSet<String>();
    }

    /**
     * Creates the instance under the class lock on the first call. application and debuggable take
     * effect only on that first call; later calls ignore them.
     */
    public static InstantRun getInstance(Application application, boolean debuggable) {
        if (sInstantRun == null) {
            synchronized (InstantRun.class) {
                if (sInstantRun == null) {
                    sInstantRun = new InstantRun(application, debuggable);
                }
            }
        }
        return sInstantRun;
    }

    /**
     * Asks the manager whether bundleName has a patch. Any failure, including a missing manager
     * class or a null result, is logged and answered with false.
     */
    private boolean hasPatch(String bundleName) {
        try {
            Class<?> arClass = mApplication.getClassLoader().loadClass(
                    "com.alipay.instantrun.compat.AInstantRunManager");
            Object instantRunManager = ReflectUtil.invokeMethod(arClass, "getInstance");
            boolean hasPatchResult = (Boolean) ReflectUtil.invokeMethod(instantRunManager, "hasPatch", new Class<?>[] { String.class }, new Object[] { bundleName });
            if (hasPatchResult) {
                TraceLogger.i(TAG, "Call InstantRunManager.hasPatch(" + bundleName + ") result:" + hasPatchResult);
            }
            return hasPatchResult;
        } catch (Throwable tr) {
            TraceLogger.e(TAG, tr);
            return false;
        }
    }

    /**
     * Passes cleanAll to the manager's cleanPatches; a failure is only logged.
     */
    public void cleanPatches(boolean cleanAll) {
        try {
            Class<?> arClass = mApplication.getClassLoader().loadClass(
                    "com.alipay.instantrun.compat.AInstantRunManager");
            Object instantRunManager = ReflectUtil.invokeMethod(arClass, "getInstance");
            ReflectUtil.invokeMethod(instantRunManager, "cleanPatches", new Class<?>[] { boolean.class }, new Object[] { cleanAll });
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
    }

    /**
     * Loads the patch for bundleName into bundleCacheCl through the manager. The load is attempted
     * even when hasPatch answers false, but the crash bookkeeping happens only when it answers
     * true.
     */
    public void loadPatch(String bundleName, ClassLoader bundleCacheCl) {
        boolean checkHasPatch = hasPatch(bundleName);
        if (checkHasPatch) {
            // 记录当前时间
            CrashCenter.sLastHotPatchLoadBundle = bundleName;
            CrashCenter.sLastHotPatchLoadTime = System.currentTimeMillis();
            // The bundle name and start time are set in the crash header before the load starts,
            // so they are in place while it runs.
            UcNativeCrashApi.addCrashHeadInfo("lastPatchLoaded", CrashCenter.sLastHotPatchLoadBundle);
            UcNativeCrashApi.addCrashHeadInfo("lastPatchLoadTime", String.valueOf(CrashCenter.sLastHotPatchLoadTime));
        }

        try {
            Class<?> arClass = mApplication.getClassLoader().loadClass(
                    "com.alipay.instantrun.compat.AInstantRunManager");
            Object instantRunManager = ReflectUtil.invokeMethod(arClass, "getInstance");
            ReflectUtil.invokeMethod(
                    instantRunManager,
                    "loadPatch",
                    new Class<?>[] { String.class,
                            ClassLoader.class },
                    new Object[] { bundleName,
                            bundleCacheCl });
        } catch (Throwable t) {
            TraceLogger.e(TAG, t);
        }

        // Overwrites the start time with the time after the load. This happens even if the load
        // threw and was only logged.
        if (checkHasPatch) {
            CrashCenter.sLastHotPatchLoadTime = System.currentTimeMillis();
            UcNativeCrashApi.addCrashHeadInfo("lastPatchLoadTime", String.valueOf(CrashCenter.sLastHotPatchLoadTime));
        }
    }

    public void startHookBundlePreLoad() {
        // Runs on AsyncTaskExecutor as "startHookBundlePreLoad.IR" at normal priority. For each
        // preload name that the host did not take and that QuinoxAgent knows as a bundle, it calls
        // findClassLoaderByBundleName and discards the result.
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceLogger.d(TAG, "startHookBundlePreLoad (InstantRun) start.");
                    Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                    Class<?> arClass = mApplication.getClassLoader().loadClass("com.alipay.instantrun.compat.AInstantRunManager");
                    Object instantRunManager = ReflectUtil.invokeMethod(arClass, "getInstance");
                    Set<String> preloadPatchNames = (Set<String>) ReflectUtil.invokeMethod(instantRunManager, "getPreLoadPatchNames");
                    if (preloadPatchNames != null) {
                        for (String bundleName : preloadPatchNames) {
                            if (!mHostPreLoadPatchNames.contains(bundleName)
                                    && QuinoxAgent.getInstance().findBundleByName(bundleName) != null) {
                                QuinoxAgent.getInstance().findClassLoaderByBundleName(bundleName);
                            }
                        }
                    }
                    TraceLogger.d(TAG, "startHookBundlePreLoad (InstantRun) success.");
                } catch (Throwable tr) {
                    TraceLogger.d(TAG, "startHookBundlePreLoad (InstantRun) error.", tr);
                }
            }
        }, "startHookBundlePreLoad.IR");
    }

    /**
     * Loads every patch the manager lists, except names in filteredPatches (null or empty filters
     * nothing), empty names, the quinox bundle itself and names taken by startHookHostPreLoad. For
     * example, patches {a, b, c} with filter {a} and preloaded {c} load only b.
     */
    public void startHookHost(String[] filteredPatches) {
        try {
            List<String> noPreLoadPatchNames = new ArrayList<String>();
            Class<?> arClass = mApplication.getClassLoader().loadClass("com.alipay.instantrun.compat.AInstantRunManager");
            Object instantRunManager = ReflectUtil.invokeMethod(arClass, "getInstance");
            // Runs before the patch list is read, so it is called even when no patch ends up
            // loaded.
            ReflectUtil.invokeMethod(instantRunManager, "fixOriginalRes");
            Set<String> patchNames = (Set<String>) ReflectUtil.invokeMethod(instantRunManager, "getPatchNames");
            if (patchNames != null) {
                for (String bundleName : patchNames) {
                    boolean isFiltered = false;
                    if (filteredPatches != null && filteredPatches.length > 0) {
                        for (String filteredPreLoadPatchName : filteredPatches) {
                            if (bundleName.equals(filteredPreLoadPatchName)) {
                                isFiltered = true;
                            }
                        }
                    }
                    if (!isFiltered) {
                        noPreLoadPatchNames.add(bundleName);
                    }
                }
            }

            // Every host patch is loaded against the application's own class loader.
            ClassLoader bundleCacheCl = mApplication.getClassLoader();
            for (String noPreLoadPatchName : noPreLoadPatchNames) {
                if (TextUtils.isEmpty(noPreLoadPatchName)) {
                    continue;
                }
                if ("android-phone-mobilesdk-quinox".equals(noPreLoadPatchName)) {
                    continue;
                }
                if (mHostPreLoadPatchNames.contains(noPreLoadPatchName)) {
                    continue;
                }
                loadPatch(noPreLoadPatchName, bundleCacheCl);
            }
            TraceLogger.d(TAG, "startHookHost (InstantRun) success.");
        } catch (Throwable tr) {
            TraceLogger.d(TAG, "startHookHost (InstantRun) error.", tr);
        }
    }

    /**
     * Applies the same filtering as startHookHost, but to the manager's preload list. Accepted
     * names go into mHostPreLoadPatchNames, including empty and quinox names that the loop below
     * skips. The set persists across calls, so a second call passes earlier names to loadPatch
     * again.
     */
    public void startHookHostPreLoad(String[] filteredPatches) {
        try {
            Class<?> arClass = mApplication.getClassLoader().loadClass("com.alipay.instantrun.compat.AInstantRunManager");
            Object instantRunManager = ReflectUtil.invokeMethod(arClass, "getInstance");
            ReflectUtil.invokeMethod(instantRunManager, "fixOriginalRes");
            Set<String> patchNames = (Set<String>) ReflectUtil.invokeMethod(instantRunManager, "getPreLoadPatchNames");
            if (patchNames != null) {
                for (String bundleName : patchNames) {
                    boolean isFiltered = false;
                    if (filteredPatches != null && filteredPatches.length > 0) {
                        for (String filteredPreLoadPatchName : filteredPatches) {
                            if (bundleName.equals(filteredPreLoadPatchName)) {
                                isFiltered = true;
                            }
                        }
                    }
                    if (!isFiltered) {
                        mHostPreLoadPatchNames.add(bundleName);
                    }
                }
            }

            ClassLoader bundleCacheCl = mApplication.getClassLoader();
            Iterator<String> patchNameIt = null;
            if (mHostPreLoadPatchNames.size() > 0) {
                patchNameIt = mHostPreLoadPatchNames.iterator();
            }
            if (patchNameIt != null) {
                while (patchNameIt.hasNext()) {
                    String bundleName = patchNameIt.next();
                    if (TextUtils.isEmpty(bundleName)) {
                        continue;
                    }
                    if ("android-phone-mobilesdk-quinox".equals(bundleName)) {
                        continue;
                    }
                    loadPatch(bundleName, bundleCacheCl);
                }
            }
            TraceLogger.d(TAG, "startHookHostPreLoad (InstantRun) success.");
        } catch (Throwable tr) {
            TraceLogger.d(TAG, "startHookHostPreLoad (InstantRun) error.", tr);
        }
    }
}

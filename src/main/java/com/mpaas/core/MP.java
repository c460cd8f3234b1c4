/*
 * Static entry point that hands each call to the single MPInit instance created at class load; the
 * overloads without a parameter pass MPInitParam.obtain(). initInSubProcess returns without
 * initializing when ProcessInfo reports the main process, so it only takes effect in secondary
 * processes.
 */
package com.mpaas.core;

import android.app.Application;

import com.mpaas.core.process.ProcessInfo;
import com.mpaas.core.impl.MPInit;

public class MP {
    private static final MPInit impl = MPInit.getInstance();

    private MP() {
    }

    /**
     * 是否初始化
     *
     * @return 是否完成初始化
     */
    public static boolean hasInit() {
        return impl.hasInit();
    }

    /**
     * 初始化
     */
    public static void init(Application app) {
        impl.init(app, MPInitParam.obtain());
    }

    /**
     * 初始化
     */
    public static void init(Application app, MPInitParam param) {
        impl.init(app, param);
    }

    /**
     * 多进程初始化
     */
    public static void initInSubProcess(Application app) {
        initInSubProcess(app, MPInitParam.obtain());
    }

    /**
     * 多进程初始化，主进程中不执行
     */
    public static void initInSubProcess(Application app, MPInitParam param) {
        ProcessInfo processInfo = new ProcessInfo(app);
        if (processInfo.isMainProcess()) {
            return;
        }
        impl.init(app, param);
    }
}

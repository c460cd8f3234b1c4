/*
 * Forwards app lifecycle callbacks to the tools runtime. Pause, resume and exit return early
 * unless the tools proxy exists and RVTools.hasRun() is true. Pause and resume then reach the APM
 * task manager only for the app the tools are bound to, matched by app id, while hide listeners
 * run for any app. The back-key hook flushes resource and performance data on the first page
 * without consuming the key. Exit detaches the tools from the bound app, marks them stopped, sets
 * a static exit flag and runs exit listeners.
 */
package com.alibaba.ariver.tools.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.point.app.BackKeyDownPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.apm.task.IApmTaskManager;
import com.alibaba.ariver.tools.biz.performance.PagePerformanceTracker;
import com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManager;
import com.alibaba.ariver.tools.core.DefaultRVToolsAppLifeCycleManager;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.manager.RVToolResourceManager;
import com.alibaba.ariver.tools.utils.RVToolsMiscUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class RVToolsAppLifeCycleExtension implements AppPausePoint, AppResumePoint, AppStartPoint,
        AppExitPoint, BackKeyDownPoint {

    private static final String TAG = "RVTools_RVToolsAppLifeCycle";
    /**
     * Static flag shared by all instances, set by each onAppExit that passes the early checks; it
     * can be read with isAppExit and cleared with resetAppExitStatus(false).
     */
    private static final AtomicBoolean sAppExit = new AtomicBoolean(false);

    public static boolean isAppExit() {
        return sAppExit.get();
    }

    public static void resetAppExitStatus(boolean isExit) {
        sAppExit.set(isExit);
    }

    @Override
    public void onAppPause(App app) {
        RVLogger.d(TAG, "onAppPause: " + app.getAppId());
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager == null  || !RVTools.hasRun()) {
            return;
        }
        RVToolsAppLifeCycleManager appLifeCycleManager = rvToolsManager.getAppLifeCycleManager();
        // Only the default manager implementation exposes runListenersOnAppHide. A throwing
        // listener is logged, so the APM pause below still runs.
        if (appLifeCycleManager instanceof DefaultRVToolsAppLifeCycleManager) {
            try {
                RVLogger.d(TAG, "runListenersOnAppHide");
                ((DefaultRVToolsAppLifeCycleManager) appLifeCycleManager).runListenersOnAppHide(app);
            } catch (Throwable throwable) {
                RVLogger.e(TAG, "runListenersOnAppHide found error: ", throwable);
            }
        }
        // Only the bound app pauses APM monitoring; pausing any other app leaves it running.
        if (rvToolsManager.getCurrentAppId() == null || !rvToolsManager.getCurrentAppId().equals(app.getAppId())) {
            return;
        }
        IApmTaskManager apmTaskManager = rvToolsManager.getApmMonitorTaskManager();
        if (apmTaskManager != null) {
            apmTaskManager.onAppPause();
        }
    }

    @Override
    public void onAppResume(App app) {
        RVLogger.d(TAG, "onAppResume: " + app.getAppId());
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager == null  || !RVTools.hasRun()) {
            return;
        }
        // Mirrors the pause check, so APM resumes only for the app the tools are bound to.
        if (rvToolsManager.getCurrentAppId() == null ||
                !rvToolsManager.getCurrentAppId().equals(app.getAppId())) {
            return;
        }
        IApmTaskManager apmTaskManager = rvToolsManager.getApmMonitorTaskManager();
        if (apmTaskManager != null) {
            apmTaskManager.onAppResume();
        }
    }

    @Override
    public Boolean intercept(App app) {
        if (!RVTools.hasRun()) {
            RVLogger.d(TAG, "tools not run");
            return false;
        }
        if (app != null && app.isFirstPage()) {
            Page topPage = RVProxy.get(RVToolsManager.class).getCurrentPage();
            RVToolsMiscUtils.sendPageMessage(topPage, "rvToolsFetchResourceEvent");
            RVToolResourceManager.getInstance().flushAllTasks();
            PagePerformanceTracker.getInstance().trackCurrentPage();
        }
        return false;
    }

    @Override
    public void onAppStart(App app) {
        RVLogger.d(TAG, "onAppStart: " + app.getAppId());
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onAppExit(App app) {
        if (app == null) {
            return;
        }
        RVLogger.d(TAG, "onAppExit: " + app.getAppId());
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager == null || !RVTools.hasRun()) {
            return;
        }
        // Only the bound app's exit uninstalls the tools and marks them not running. After that,
        // RVTools.hasRun() is false, so the other extensions' hooks return early.
        if (rvToolsManager.getCurrentAppId() != null && rvToolsManager.getCurrentAppId().equals(app.getAppId())) {
            rvToolsManager.uninstall();
            RVTools.markRunStatus(false);
        }
        // Set for any app that reaches this point, whether or not it was the bound app.
        resetAppExitStatus(true);
        // The outer catch logs anything thrown while fetching the manager, and the inner one keeps
        // listener failures contained.
        try {
            RVToolsAppLifeCycleManager appLifeCycleManager = rvToolsManager.getAppLifeCycleManager();
            if (appLifeCycleManager instanceof DefaultRVToolsAppLifeCycleManager) {
                try {
                    RVLogger.d(TAG, "runListenersOnAppExit");
                    ((DefaultRVToolsAppLifeCycleManager) appLifeCycleManager).runListenersOnAppExit(app);
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, "runListenersOnAppExit found error: ", throwable);
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "uninstall found error: ", throwable);
        }
    }
}

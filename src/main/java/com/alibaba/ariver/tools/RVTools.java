/*
 * Decides whether to start the debugging tools for a launched app and, if so, installs them.
 * runIfNeeded resolves a channel from the start bundle and checks a per-channel enable rule. It
 * then sets the static run flag, copies the bundle and has the offline or online initializer build
 * a start param. That param goes to RVToolsManager together with the app and activity. One static
 * listener is told of success or failure. A throwable during setup clears the run flag and turns
 * blank-screen detection back off, so a later launch can try again.
 */
package com.alibaba.ariver.tools;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.biz.performance.PagePerformanceTracker;
import com.alibaba.ariver.tools.core.RVToolsConfig;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.ChannelResolver;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.utils.RVToolsMiscUtils;

public class RVTools {

    private static final String TAG = "RVTools_RVTools";

    /**
     * Set before installation so a second launch returns early; cleared again when the start param
     * is null or setup throws.
     */
    private static volatile boolean sRunFlag = false;

    /**
     * Only the first registered listener is kept and later registrations are ignored; every read
     * and write goes through the class lock.
     */
    private static RVToolsInitListener sRVToolsListener;

    /**
     * Copies the plain fields and clones both Bundles, so the initializers can add keys without
     * changing the caller's bundle; Bundle.clone is shallow, so nested values stay shared. A null
     * startParams or sceneParams throws here, and runIfNeeded's catch treats that as a failed
     * init.
     */
    private static StartClientBundle deepCopy(App app, StartClientBundle startClientBundle) {
        StartClientBundle bundle = new StartClientBundle();
        bundle.appId = startClientBundle.appId;
        bundle.appType = startClientBundle.appType;
        bundle.startToken = startClientBundle.startToken;
        bundle.needWaitIpc = startClientBundle.needWaitIpc;
        bundle.startAction = startClientBundle.startAction;

        bundle.startParams = (Bundle) startClientBundle.startParams.clone();
        bundle.sceneParams = (Bundle) startClientBundle.sceneParams.clone();
        try {
            // Any failure while reading the start URL or its hash only leaves firstScreen unset;
            // the copy is still returned.
            String startUrl = app.getStartUrl();
            String firstScreen = UrlUtils.getHash(startUrl);
            if (!TextUtils.isEmpty(firstScreen)) {
                bundle.startParams.putString("firstScreen", firstScreen);
            }
        } catch (Throwable ignored) {
            // ignore
        }

        return bundle;
    }

    /**
     * Writes into the caller's bundle; it runs before deepCopy, so the copy carries the flag too.
     */
    private static void enableRVToolsAssociateUrlForResponseHeader(StartClientBundle startClientBundle) {
        startClientBundle.startParams.putBoolean("RVToolsAssociateUrlForResponseHeader", true);
    }

    public static boolean hasRun() {
        return sRunFlag;
    }

    public static void markRunStatus(boolean newStatus) {
        RVTools.sRunFlag = newStatus;
    }

    /**
     * Each channel has its own rule: home scan asks RVToolsConfig about the start params,
     * other-tools start reads the offline-mode config, and assistant scan passes only when
     * RVKernelUtils.isDebug() is true. Every other channel is off.
     */
    private static boolean needEnableTools(RVToolsChannel channel, final StartClientBundle startClientBundle) {
        boolean needEnableTools = false;
        switch (channel) {
            case ALIPAY_HOME_SCAN:
                needEnableTools = RVProxy.get(RVToolsConfig.class).isEnable(startClientBundle.startParams);
                break;
            case START_BY_OTHER_TOOLS:
                RVConfigService configService = RVProxy.get(RVConfigService.class);

                // Tried first as a boolean, then as a string compared case-insensitively with
                // "true", so a stored "TRUE" also enables.
                needEnableTools = configService.getConfigBoolean("ta_rvtools_offline_mode", false);

                if (!needEnableTools) {
                    needEnableTools = "true".equalsIgnoreCase(configService.getConfig("ta_rvtools_offline_mode", ""));
                }
                break;
            case ASSISTANT_SCAN:
                needEnableTools = RVKernelUtils.isDebug();
                break;
            default:
                break;
        }
        return needEnableTools;
    }

    public static void registerRVToolsInitListener(RVToolsInitListener listener) {
        synchronized (RVTools.class) {
            if (RVTools.sRVToolsListener == null) {
                RVTools.sRVToolsListener = listener;
            }
        }
    }

    public static void runIfNeeded(App app, Activity activity, StartClientBundle startClientBundle) {
        try {
            // After a successful start, any further call returns here without touching the bundle.
            if (hasRun()) {
                RVLogger.d(TAG, "duplicate init tools");
                return;
            }

            long start = SystemClock.elapsedRealtime();

            RVToolsChannel channel = ChannelResolver.resolveChannel(startClientBundle);
            if (channel == RVToolsChannel.UNKNOWN) {
                return;
            }

            if (!needEnableTools(channel, startClientBundle)) {
                RVLogger.d(TAG, "not enable rvtools, channel=" + channel.getCode());
                return;
            }

            RVLogger.d(TAG, "enable rvtools, channel=" + channel.getCode());

            // Set before any setup work, so that the failure paths below can reset it.
            markRunStatus(true);

            enableRVToolsAssociateUrlForResponseHeader(startClientBundle);
            RVToolsBlankScreenExtension.enableBlankScreenDetect(app);
            StartClientBundle copyBundle = deepCopy(app, startClientBundle);
            RVLogger.d(TAG, copyBundle.toString());

            RVToolsStartParam startParam;
            // Only the other-tools channel uses the offline initializer; the scan channels that
            // passed needEnableTools go to the online one.
            boolean isGetPreview = channel == RVToolsChannel.START_BY_OTHER_TOOLS;
            if (isGetPreview) {
                startParam = RVToolsOfflineModeInitializer.parseStartParam(app, copyBundle);
            } else {
                startParam = RVToolsOnlineModeInitializer.parseStartParam(app, channel, copyBundle);
            }
            // A null param, for example when no link group is found in online mode, undoes the run
            // flag and ends without calling any listener.
            if (startParam == null) {
                RVLogger.d(TAG, "startParam=null, channel=" + channel.getName());
                markRunStatus(false);
                return;
            }

            // install receives the copied bundle inside startParam; setToolsInitCostTime later
            // writes into that same bundle.
            RVProxy.get(RVToolsManager.class).bindApp(app).bindActivity(activity).install(startParam);

            runInitSuccessListeners();

            RVToolsMiscUtils.disableKeepAlive(app);

            // Elapsed time is measured from just before channel resolution, so it includes the
            // config lookups, param parsing and install.
            setToolsInitCostTime(startParam, start);

            PagePerformanceTracker.getInstance().reset();

            RVToolsAppLifeCycleExtension.resetAppExitStatus(false);

        } catch (Throwable tr) {
            // Any throwable lands here, including one thrown by install or by the success
            // listener.
            RVLogger.e(TAG, "init failed: ", tr);
            markRunStatus(false);
            RVToolsBlankScreenExtension.disableBlankScreenDetect(app);
            runInitFailedListeners(tr);
        }
    }

    private static void runInitFailedListeners(Throwable tr) {
        synchronized (RVTools.class) {
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFailed(tr);
            }
        }
    }

    private static void runInitSuccessListeners() {
        synchronized (RVTools.class) {
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFinished();
            }
        }
    }

    /**
     * Uses the monotonic clock, so changes to wall time do not skew it. Example: start 1000, now
     * 1350 stores 350 under RVToolsInitCostTime.
     */
    private static void setToolsInitCostTime(RVToolsStartParam startParam, long startTimeMS) {
        long duration = SystemClock.elapsedRealtime() - startTimeMS;
        startParam.getTinyAppStartClientBundle().startParams.putLong("RVToolsInitCostTime", duration);
        RVLogger.d(TAG, "tools init cost time= " + duration + "ms");
    }

    public interface RVToolsInitListener {

        void onRVToolsInitFinished();

        void onRVToolsInitFailed(Throwable tr);
    }

}

/*
 * Applies bundle updates and removals through the launcher's bundle manager, reached by
 * reflection, and turns the outcome into a DynamicReleaseProcessResult. process pauses the
 * kill-process mechanism, passes the apply entities' file locations and the rollback bundle names
 * to updateBundles, and then refreshes bundle descriptions with the result. If the bundle manager
 * reports the change is live at once, it may load the updated bundles, notifies the lite process,
 * resumes process killing and sends a local broadcast. Otherwise it records the entities for a
 * restart and marks the kill flag. Any exception on this path yields FAILED.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessorExt;
import com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcess;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds only the context given at construction; both interface methods end up in process.
 */
public class BundleProcessor implements DynamicReleaseProcessorExt{
    private Context mContext;

    /**
     * Local broadcast action sent after an immediate update, with "applyBundles" and
     * "rollbackBundles" string-list extras holding the entity IDs.
     */
    private static final String BROADCAST_ACTION = "com.alipay.mobile.dynamicrelease.bundle.update";

    public BundleProcessor(Context context) {
        mContext = context;
    }

    @Override
    public boolean processDynamicRelease(List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities) {
        // Boolean form of process: both success results, with or without restart, count as true,
        // and FAILED gives false.
        DynamicReleaseProcessResult processResult = process(rollbackEntities, applyEntities);
        if (processResult == DynamicReleaseProcessResult.SUCCESS || processResult == DynamicReleaseProcessResult.SUCCESS_NEED_RESTART) {
            return true;
        }
        return false;
    }

    @Override
    public DynamicReleaseProcessResult process(List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities) {

        // A kill flag left from an earlier run is cleared and killing is paused before the update
        // starts. The pause is lifted only on the immediate-effect path below.
        KillProcess.getInstance(mContext).clearKillProcessFlag(mContext);

        KillProcess.getInstance(mContext).pauseKillProcess();

        ArrayList<String> rollBackBundleNames = new ArrayList<String>();
        ArrayList<String> applyBundleNames = new ArrayList<String>();

        if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
            for (DynamicReleaseEntity dynamicReleaseEntity : rollbackEntities) {
                rollBackBundleNames.add(dynamicReleaseEntity.resId);
            }
        }

        // Each apply entity contributes a file location for updateBundles and a resId for the
        // broadcast. Each rollback entity contributes only its resId, as a bundle name to remove.
        List<String> updatePaths = new ArrayList<String>();
        if (applyEntities != null && !applyEntities.isEmpty()) {
            for (DynamicReleaseEntity dynamicReleaseEntity : applyEntities) {
                updatePaths.add(dynamicReleaseEntity.getLocation());
                applyBundleNames.add(dynamicReleaseEntity.resId);
            }
        }
        boolean effectNow = false;
        boolean success = true;
        try {
            Context context = mContext.getApplicationContext();
            // getBundleManager is looked up by reflection on the application context, so a context
            // without it throws and the whole run ends as FAILED.
            Object bundleManager = ReflectUtil.invokeMethod(context, "getBundleManager");
            TraceLogger.d("DynamicRelease", "BundleManager.updateBundles(updatePaths=" + StringUtil.collection2String(updatePaths)
                    + ", removeNames=" + StringUtil.collection2String(rollBackBundleNames) + "), begin.");

            Bundle resultBundle = new Bundle();
            Set<String> updatedBundleNames = new HashSet<>();
            // updateBundles fills updatedBundleNames and resultBundle as outputs and returns
            // whether the change is live now. The result is unboxed from Boolean, so a null return
            // throws and is handled as a failure.
            effectNow = (Boolean) ReflectUtil.invokeMethod(bundleManager, "updateBundles",
                new Class[] { List.class, List.class, Set.class, boolean.class, boolean.class, Bundle.class },
                new Object[] { updatePaths, rollBackBundleNames, updatedBundleNames, false, false, resultBundle });

            TraceLogger.d("DynamicRelease", "BundleManager.updateBundles(), end. updatedBundleNames="
                    + StringUtil.collection2String(updatedBundleNames) + ", effect=" + effectNow);

            // Descriptions are refreshed after updateBundles because they need its
            // updatedBundleNames output and its effect flag.
            Object descriptionManager = ReflectUtil.invokeMethod("com.alipay.mobile.framework.DescriptionManager",
                "createInstance", new Class[] { Context.class }, new Object[] { context });
            ReflectUtil.invokeMethod(descriptionManager, "updateDescriptionsFromMetaInfoCfg", new Class[] {
                    Collection.class, Collection.class, boolean.class }, new Object[] { rollBackBundleNames, updatedBundleNames, effectNow });
            if (effectNow) {
                //按配置立即加载已更新的bundle
                try {
                    // Immediate loading is opt-in: only the config value "on" loads each updated
                    // bundle. A missing config, an unavailable service or a load error is only
                    // logged and does not fail the run.
                    if ("on".equals(((ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                    .findServiceByInterface(ConfigService.class.getName())).getConfig("bundle_update_im_do_load_bundle"))) {
                        for (String bundleName : updatedBundleNames) {
                            LoggerFactory.getTraceLogger().info("DynamicRelease", "process.loadBundle for bundleName:" + bundleName);
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().loadBundle(bundleName);
                        }
                    } else {
                        LoggerFactory.getTraceLogger().info("DynamicRelease", "process.loadBundle but off");
                    }
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().warn("DynamicRelease", t);
                }
                
                //通知LiteProcess刷新bundle信息
                try {
                    // resultBundle from updateBundles is forwarded unchanged; a failure here is
                    // logged only.
                    ReflectUtil.invokeMethod("com.alipay.mobile.liteprocess.LiteProcessApi", "notifyBundleUpdate",
                            new Class[] { Bundle.class }, new Object[] { resultBundle });
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().warn("DynamicRelease", t);
                }
            }
            if (!effectNow) {
                // When the update is not live, the restart need is recorded and each entity's
                // resId and resVersion is passed to addParams, skipping null entities and null
                // IDs.
                KillProcess.setNeedRestart(mContext, true);
                // 更新参数
                if (applyEntities != null) {
                    for (DynamicReleaseEntity dynamicReleaseEntity : applyEntities) {
                        if (dynamicReleaseEntity == null || dynamicReleaseEntity.resId == null) {
                            continue;
                        }
                        KillProcess.getInstance(context).addParams(dynamicReleaseEntity.resId,
                            dynamicReleaseEntity.resVersion);
                    }
                }
                if (rollbackEntities != null) {
                    for (DynamicReleaseEntity dynamicReleaseEntity : rollbackEntities) {
                        if (dynamicReleaseEntity == null || dynamicReleaseEntity.resId == null) {
                            continue;
                        }
                        KillProcess.getInstance(context).addParams(dynamicReleaseEntity.resId,
                            dynamicReleaseEntity.resVersion);
                    }
                }
            } else {
                // Only the immediate path resumes the kill mechanism paused at the start.
                KillProcess.getInstance(mContext).resumeKillProcess();
            }
            if (effectNow) {
                // 发送广播
                try {
                    // The broadcast carries the requested entity IDs rather than
                    // updatedBundleNames, which the bundle manager reported as actually updated.
                    Intent intent = new Intent(BROADCAST_ACTION);
                    intent.putStringArrayListExtra("applyBundles", applyBundleNames);
                    intent.putStringArrayListExtra("rollbackBundles", rollBackBundleNames);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } catch (Throwable t) {
                    TraceLogger.w("DynamicRelease", t);
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", t);
            success = false;
            // A failure whose stack trace contains "Last update not done, wait till next launch."
            // still returns FAILED but writes no failure logs. Any other failure writes one log
            // per entity, with status 0 for rollback and 1 for apply.
            String stackTrace = Log.getStackTraceString(t);
            if (stackTrace == null || !stackTrace.contains("Last update not done, wait till next launch.")) {
                // 模拟结束日志
                if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
                    for (DynamicReleaseEntity dynamicReleaseEntity : rollbackEntities) {
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.BUNDLE.name(), dynamicReleaseEntity.resId,
                            dynamicReleaseEntity.resVersion, 0,
                            "Start|Fail", t, dynamicReleaseEntity.getLogParams());
                    }
                }
                if (applyEntities != null && !applyEntities.isEmpty()) {
                    for (DynamicReleaseEntity dynamicReleaseEntity : applyEntities) {
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.BUNDLE.name(), dynamicReleaseEntity.resId,
                            dynamicReleaseEntity.resVersion, 1,
                            "Start|Download|Verify|Fail", t, dynamicReleaseEntity.getLogParams());
                    }
                }
            }
        }
        // No exception and effectNow true gives SUCCESS. No exception and effectNow false sets the
        // kill flag and gives SUCCESS_NEED_RESTART. Any caught exception gives FAILED.
        if (success) {
            if (effectNow) {
                return DynamicReleaseProcessResult.SUCCESS;
            } else {
                KillProcess.getInstance(mContext).markKillProcessFlag();
                return DynamicReleaseProcessResult.SUCCESS_NEED_RESTART;
            }
        } else {
            return DynamicReleaseProcessResult.FAILED;
        }
    }
}

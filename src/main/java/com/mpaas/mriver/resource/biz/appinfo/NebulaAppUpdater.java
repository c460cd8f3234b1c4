/*
 * Schedules app and plugin update work on ariver executors. updateApp protects each requested app
 * id in AppInfoStorage and runs a lazily created AppUpdater, either inline or on an executor. The
 * same ids are unprotected once the update call returns. Plugin checks go to AppUpdater's static
 * validatePlugins on the URGENT executor. Plugin fetches go through MRResourceNetworkProxy on the
 * NETWORK executor, and successful results are saved through RVPluginResourceManager. updatePlugin
 * wraps one parameter into the list form and unwraps the first returned model.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppPluginsCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginParam;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginsCallback;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.mpaas.mriver.resource.api.MRResourceNetworkProxy;
import com.mpaas.mriver.resource.api.legacy.LegacyPluginInfoRes;
import com.mpaas.mriver.resource.api.util.MRResourceUtil;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NebulaAppUpdater implements IAppUpdater {
    /**
     * Created on first use by getWorker, which is synchronized so concurrent threads share one
     * instance.
     */
    private AppUpdater worker = null;

    private synchronized AppUpdater getWorker() {
        if (worker == null) {
            worker = new AppUpdater();
        }
        return worker;
    }

    /**
     * Unprotecting after updateApp returns keeps the ids protected for the whole update call,
     * pairing with the protectApp loop in updateApp that ran before scheduling.
     */
    private void performUpdate(final UpdateAppParam appParam, final UpdateAppCallback updateAppCallback, final Set<String> updatingAppSet) {
        RVTraceUtils.traceBeginSection("NXAppUpdater_updateApp");
        getWorker().updateApp(appParam, updateAppCallback);
        for (String str : updatingAppSet) {
            AppInfoStorage.getInstance().unProtectApp(str);
        }
        RVTraceUtils.traceEndSection("NXAppUpdater_updateApp");
    }

    private void validatePlugins(final List<String> list, final UpdateAppPluginsCallback updateAppPluginsCallback) {
        RVTraceUtils.traceBeginSection("NXAppUpdater_validPlugin");
        getWorker();
        AppUpdater.validatePlugins(list, updateAppPluginsCallback);
        RVTraceUtils.traceEndSection("NXAppUpdater_validPlugin");
    }

    @Override
    public void updateApp(final UpdateAppParam param, final UpdateAppCallback callback) {
        ExecutorType executorType;
        // Forced updates target the URGENT executor and all others target NETWORK.
        if (param.isForce()) {
            executorType = ExecutorType.URGENT;
        } else {
            executorType = ExecutorType.NETWORK;
        }
        // Only keys of the request-app map are protected; a param without request apps protects
        // nothing, so the later unprotect loop also does nothing.
        final Set<String> updatingApps = new HashSet<>();
        if (param.getRequestApps() != null) {
            updatingApps.addAll(param.getRequestApps().keySet());
        }
        // Protection happens on the caller's thread before scheduling, so the ids stay protected
        // while the task waits in the executor queue.
        for (String protectApp : updatingApps) {
            AppInfoStorage.getInstance().protectApp(protectApp);
        }
        String currentScheduleType = ExecutorUtils.getCurrentScheduleType();
        if (executorType == ExecutorType.URGENT) {
            // An inline run needs a forced update, a current schedule type of BIZ_SPECIFIC, URGENT
            // or URGENT_DISPLAY, and the process-cached config nebulax_app_updater_sync equal to
            // yes; e.g. a forced update from an URGENT thread with the config unset still goes to
            // the executor.
            if ((TextUtils.equals(currentScheduleType, "BIZ_SPECIFIC") || TextUtils.equals(currentScheduleType, "URGENT") || TextUtils.equals(currentScheduleType, "URGENT_DISPLAY")) && TextUtils.equals(MRResourceUtil.getConfigWithProcessCache("nebulax_app_updater_sync"), "yes")) {
                RVLogger.d("MRV.AriverRes:NebulaAppUpdater", "currentScheduleType =" + currentScheduleType + ", target executor is urgent。sync run");
                performUpdate(param, callback, updatingApps);
                return;
            }
        }
        // Non-forced updates, and forced ones that miss the inline conditions, run on the chosen
        // executor.
        ExecutorUtils.execute(executorType, new Runnable() {
            public final void run() {
                performUpdate(param, callback, updatingApps);
            }
        });
    }

    /**
     * 检测本地插件是否需要更新
     */
    @Override
    public void updateAppPluginList(final List<String> list, final UpdateAppPluginsCallback updateAppPluginsCallback) {
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public final void run() {
                validatePlugins(list, updateAppPluginsCallback);
            }
        });
    }

    /**
     * 从远程获取插件信息
     */
    @Override
    public void updatePlugin(UpdatePluginParam pluginParam, final UpdatePluginCallback pluginCallback) {
        // A null param leaves the list null, which fetchPluginModels reports as error code 0.
        List list = null;
        if (pluginParam != null) {
            list = new ArrayList(1);
            list.add(pluginParam);
        }
        updatePlugins(list, new UpdatePluginsCallback() {
            public final void onError(UpdateAppException updateAppException) {
                if (pluginCallback != null) {
                    pluginCallback.onError(updateAppException);
                }
            }

            public final void onSuccess(List<PluginModel> pluginModels) {
                if (pluginCallback != null) {
                    // Only the first returned model is passed on; a null or empty list gives the
                    // single-plugin callback null.
                    PluginModel pluginModel = (pluginModels == null || pluginModels.isEmpty()) ? null : pluginModels.get(0);
                    pluginCallback.onSuccess(pluginModel);
                }
            }
        });
    }

    @Override
    public void updatePlugins(final List<UpdatePluginParam> list, final UpdatePluginsCallback updatePluginsCallback) {
        ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
            @Override
            public final void run() {
                fetchPluginModels(list, updatePluginsCallback);
            }
        });
    }

    /**
     * 从远程获取插件信息，并保存结果
     */
    private static void fetchPluginModels(List<UpdatePluginParam> list, UpdatePluginsCallback updatePluginsCallback) {
        // A null list fails at once with code 0, but an empty list still reaches the network with
        // an empty version map.
        if (list == null) {
            updatePluginsCallback.onError(new UpdateAppException("0", "no app info"));
            return;
        }
        Map pluginVersions = new HashMap();
        StringBuilder stringBuilder = new StringBuilder();
        for (UpdatePluginParam updatePluginParam : list) {
            // Keyed by plugin id, so duplicate ids keep the last required version; the builder
            // only feeds the log line, as host-plugin-version entries separated by spaces.
            pluginVersions.put(updatePluginParam.getPluginId(), updatePluginParam.getRequiredVersion());
            stringBuilder.append(updatePluginParam.getHostAppId());
            stringBuilder.append("-");
            stringBuilder.append(updatePluginParam.getPluginId());
            stringBuilder.append("-");
            stringBuilder.append(updatePluginParam.getRequiredVersion());
            stringBuilder.append(" ");
        }
        LegacyPluginInfoRes requestPluginInfos = RVProxy.get(MRResourceNetworkProxy.class).requestPluginInfos(pluginVersions);
        RVLogger.d("MRV.AriverRes:NebulaAppUpdater", "requestPluginModel " + stringBuilder.toString() + " result: " + requestPluginInfos);
        // A null response and an empty plugin list both fail with code 1; on success the callback
        // runs before savePluginModelList stores the plugins.
        if (requestPluginInfos == null) {
            updatePluginsCallback.onError(new UpdateAppException("1", "rpc result pluginInfo = null"));
        } else if (requestPluginInfos.plugins == null || requestPluginInfos.plugins.isEmpty()) {
            updatePluginsCallback.onError(new UpdateAppException("1", "rpc result plugins empty"));
        } else {
            updatePluginsCallback.onSuccess(requestPluginInfos.plugins);
            RVProxy.get(RVPluginResourceManager.class).savePluginModelList(requestPluginInfos.plugins);
        }
    }
}

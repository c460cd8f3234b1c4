/*
 * Checks during app preparation that every plugin the app declares appears in a plugin list stored
 * per app id in key-value storage. PluginUpdateCallback writes that list and a LAST_UPDATE_TIME
 * stamp after an IAppUpdater refresh. When no stamp exists or the interval is 0, checkPlugins()
 * locks the prepare controller until a refresh finishes and then moves it to next or to error.
 * Otherwise it decides at once from the stored list and starts a background refresh once the
 * interval has elapsed. Its result is true when it has locked the controller or found a plugin
 * unauthorized.
 */
package com.mpaas.mriver.integration.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppPluginsCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.ValidPluginInfo;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.fastjson.JSONArray;
import com.mpaas.mriver.base.proxy.PluginUnAuthorizedProxy;
import com.mpaas.mriver.integration.config.MriverConfig;

import java.util.ArrayList;
import java.util.List;

public final class UpdateStep {
    private PrepareContext prepareContext;
    private PrepareController prepareController;
    private PrepareCallback prepareCallback;
    /**
     * Supplied by the prepare pipeline; checkPlugins() returns false without acting if the context
     * or controller is null.
     */
    public UpdateStep(PrepareContext prepareContext, PrepareController prepareController,
                      PrepareCallback prepareCallback) {
        this.prepareContext = prepareContext;
        this.prepareController = prepareController;
        this.prepareCallback = prepareCallback;
    }

    /**
     * Stores the refresh result for one app; the base onError does nothing, which suits the
     * background refresh, and the blocking path overrides both methods.
     */
    private static class PluginUpdateCallback implements UpdateAppPluginsCallback {
        private String appId;

        public PluginUpdateCallback(String appId) {
            this.appId = appId;
        }

        @Override
        public void onSuccess(List<ValidPluginInfo> validPluginInfoList) {
            KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
            // The stamp is written before the result is inspected, so even an empty result counts
            // as a completed refresh for the interval check.
            kvStorageProxy.putString(appId, "LAST_UPDATE_TIME",
                    Long.toString(System.currentTimeMillis()));
            // A null or empty result deletes the stored list, after which isAuthorized() allows
            // only the app's own id.
            if (validPluginInfoList != null && !validPluginInfoList.isEmpty()) {
                for (ValidPluginInfo validPluginInfo : validPluginInfoList) {
                    // Only the entry whose appId matches is stored, as a JSON array of plugin ids,
                    // and a null pluginIdList stores an empty array; if no entry matches, the
                    // previous list is left unchanged.
                    if (validPluginInfo != null && TextUtils.equals(validPluginInfo.appId, appId)) {
                        List<String> pluginIdList = validPluginInfo.pluginIdList;
                        JSONArray jsonArray = new JSONArray();
                        if (pluginIdList != null) {
                            for (String pluginId : pluginIdList) {
                                jsonArray.add(pluginId);
                            }
                        }
                        kvStorageProxy.putString(appId, "APP_PLUGINS_LIST", jsonArray.toJSONString());
                        break;
                    }
                }
            } else {
                // no plugins
                kvStorageProxy.remove(appId, "APP_PLUGINS_LIST");
            }
        }

        @Override
        public void onError(UpdateAppException e) {

        }
    };

    /**
     * Refreshes the plugin list of this one app through the updater chosen for its start params.
     * If no updater exists, switchToError decides whether preparation fails with code "0" or the
     * miss is only logged, as in the background refresh.
     */
    private void updatePlugins(UpdateAppPluginsCallback callback, boolean switchToError) {
        String appId = prepareContext.getAppId();
        IAppUpdater appUpdater =
                AppUpdaterFactory.createUpdater(appId, prepareContext.getStartParams());
        if (appUpdater != null) {
            List<String> appIdList = new ArrayList<String>();
            appIdList.add(appId);
            appUpdater.updateAppPluginList(appIdList, callback);
        } else {
            RVLogger.w("PluginAuthorize", "cannot find IAppUpdater for " + appId + " and param: " + prepareContext.getStartParams());
            if (switchToError) {
                prepareController.moveToError(
                        new PrepareException("0", "Cannot find updater for " + prepareContext.getAppId()));
            }
        }
    }

    /**
     * Refreshes the stored plugin list in the background once the interval (in seconds) has passed.
     */
    private void checkUpdateInterval(String appId, long interval) {
        KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
        long preUpdateTime = 0;
        String str = kvStorageProxy.getString(appId, "LAST_UPDATE_TIME");
        if (!TextUtils.isEmpty(str)) {
            try {
                preUpdateTime = Long.parseLong(str);
            } catch (Exception e) {
                RVLogger.e("PluginAuthorize", e);
            }
        }
        // The interval is in seconds and is compared in milliseconds: with 1800, a refresh runs
        // once more than 1,800,000 ms have passed, e.g. 31 minutes after the last one. A missing
        // or unparsable stamp leaves 0, so any ordinary interval has elapsed.
        if (System.currentTimeMillis() - preUpdateTime > interval * 1000) {
            // Background refresh: errors are ignored and the caller does not consult its outcome.
            updatePlugins(new PluginUpdateCallback(appId), false);
        }
    }

    /**
     * Returns true if every non-null required plugin id is either the app id itself or in the
     * stored list; an empty required list is authorized.
     */
    private static boolean isAuthorized(String appId, List<PluginModel> requiredPluginInfos) {
        KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
        String appPluginWhiteList = kvStorageProxy.getString(appId, "APP_PLUGINS_LIST");
        try {
            List<String> authorizedPlugins = new ArrayList<String>();
            authorizedPlugins.add(appId);

            try {
                // A missing or unparsable stored list is logged and leaves only the app's own id
                // allowed.
                JSONArray jsonArray = JSONArray.parseArray(appPluginWhiteList);
                for (int i = 0; i < jsonArray.size(); i++) {
                    authorizedPlugins.add(jsonArray.getString(i));
                }
            } catch(Throwable e) {
                RVLogger.e("PluginAuthorize", e);
            }

            // every required plugin must be in the stored list
            for (PluginModel pluginModel : requiredPluginInfos) {
                if (pluginModel == null) {
                    continue;
                }
                String pluginId = pluginModel.getAppId();
                if (!authorizedPlugins.contains(pluginId)) {
                    return false;
                }
            }
        } catch (Exception e) {
            // Any other failure denies authorization.
            RVLogger.e("PluginAuthorize", e);
            return false;
        }
        return true;
    }

    public final boolean checkPlugins() {
        if (prepareContext != null && prepareController != null) {
            Bundle startParams = prepareContext.getStartParams();
            // a non-empty start param decides; otherwise the config switch does
            boolean isAppCheckPluginsSettingClose = startParams != null &&
                    !TextUtils.isEmpty(BundleUtils.getString(startParams, "APP_CHECK_PLUGINS")) ?
                    !TextUtils.equals("YES", BundleUtils.getString(startParams, "APP_CHECK_PLUGINS")) :
                    TextUtils.equals("NO", MriverConfig.getConfig("APP_CHECK_PLUGINS"));
            // A non-empty start param disables the check unless it is exactly "YES"; the match is
            // case-sensitive, so "yes" disables it. Without the param, the check is on unless the
            // config value is "NO".
            if (isAppCheckPluginsSettingClose) {
                return false;
            }

            // Without an app id there is no storage key, so the check is skipped.
            final String appId = prepareContext.getAppId();
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            // Apps that declare no plugins need no authorization and fall through to return false.
            final AppModel appModel = prepareContext.getAppModel();
            if (appModel != null && appModel.getAppInfoModel() != null
                    && appModel.getAppInfoModel().getPlugins() != null
                    && !appModel.getAppInfoModel().getPlugins().isEmpty()) {
                KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
                String str = kvStorageProxy.getString(appId, "LAST_UPDATE_TIME");
                // The default interval is 1800 seconds; a non-numeric config value is logged and
                // the default is kept.
                long interval = 1800;
                String configInterval = MriverConfig.getConfig("APP_CHECK_PLUGINS_INTERVAL");
                if (!TextUtils.isEmpty(configInterval)) {
                    try {
                        interval = Long.parseLong(configInterval);
                    } catch (Exception e) {
                        RVLogger.e("PluginAuthorize", e);
                    }
                }
                // No stamp means no refresh has completed for this app, and interval 0 means
                // always refresh, so in both cases preparation waits for a fresh list.
                boolean updateAll = TextUtils.isEmpty(str) || interval == 0;
                if (updateAll) {
                    // Shows loading, arms the prepare timeout and locks the controller with this
                    // step as owner; each callback path below unlocks with the same owner before
                    // moving on.
                    prepareCallback.showLoading(true, prepareContext.getEntryInfo());
                    prepareController.postTimeOut(prepareContext.getTimeout());
                    prepareController.lock(this);
                    updatePlugins(new PluginUpdateCallback(appId) {
                        @Override
                        public void onError(UpdateAppException e) {
                            PrepareException exception;
                            // An updater error without a code becomes code "2" with an empty
                            // message; otherwise its code, message and show-error flag are passed
                            // through.
                            if (e == null || TextUtils.isEmpty(e.getCode())) {
                                // fallback
                                exception = new PrepareException("2", "", e);
                            } else {
                                exception = new PrepareException(e.getCode(), e.getMessage(), e);
                                exception.setNeedShowFail(e.isNeedShowError());
                            }
                            prepareController.unlock(UpdateStep.this);
                            prepareController.moveToError(exception);
                        }

                        @Override
                        public void onSuccess(List<ValidPluginInfo> validPluginInfoList) {
                            // super stores the new list first, so isAuthorized() sees what this
                            // refresh wrote.
                            super.onSuccess(validPluginInfoList);
                            if (isAuthorized(appId, appModel.getAppInfoModel().getPlugins())) {
                                prepareController.unlock(UpdateStep.this);
                                prepareController.moveToNext();
                            } else {
                                // Code "8" with setNeedShowFail(true) marks a plugin that is still
                                // missing after a fresh refresh.
                                PrepareException exception =
                                        new PrepareException("8", "plugins not authorized!");
                                exception.setNeedShowFail(true);
                                prepareController.unlock(UpdateStep.this);
                                prepareController.moveToError(exception);
                            }
                        }
                    }, true);
                    // true tells the caller this step now holds the flow until a callback moves
                    // the controller.
                    return true;
                } else {
                    // Starts a refresh if one is due, then judges from the list stored at this
                    // moment.
                    checkUpdateInterval(appId, interval);
                    boolean authorized = isAuthorized(appId, appModel.getAppInfoModel().getPlugins());
                    if (!authorized) {
                        // The unauthorized handler is posted to the main thread; this method
                        // returns without waiting for it.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                PluginUnAuthorizedProxy proxy =
                                        RVProxy.get(PluginUnAuthorizedProxy.class);
                                proxy.onUnAuthorized(appId, prepareContext.getStartContext());
                            }
                        });
                    }
                    // Returns true only when a plugin is unauthorized; authorized apps continue
                    // with false.
                    return !authorized;
                }
            }
        }
        return false;
    }
}

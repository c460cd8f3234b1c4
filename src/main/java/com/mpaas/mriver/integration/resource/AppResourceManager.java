/*
 * Reads stored app records, asks the app updater for newer ones, and starts background downloads
 * of the returned packages and of the main app's plugins. The public update entry points all end
 * in doUpdateApp or updateApps. Their success handlers pass each returned AppModel to
 * autoDownloadMiniApp, which checks config, the container download type and the network type
 * before calling downloadMiniAppQuietly, a wrapper around downloadMiniApp with an empty callback.
 * After a single-app update, the stored record is read again and updatePlugins queries its
 * plugins, downloading and then installing those not yet available. The caller's callback runs
 * last, and every callback parameter may be null.
 */
package com.mpaas.mriver.integration.resource;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.NetworkUtil;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.DownloadInstallCallback;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginParam;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginsCallback;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.proxy.AppUpdaterProxy;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no state: every member is static, and each service is looked up through RVProxy at the
 * moment it is needed.
 */
public final class AppResourceManager {

    //  从存储中加载应用信息
    public static AppModel loadAppModel(String appId) {
        // The query is built from the app id alone. A null result is handled by the callers:
        // downloadMiniApp reports a failure, and updatePlugins returns without doing anything.
        return AppInfoStorage.getInstance().getAppInfo(AppInfoQuery.make(appId));
    }

    /**
     * Starts a download of the stored version of appId and reports its events to callback. If
     * nothing is stored, the only event is onFailed with a null app id, code -1 and a fixed
     * message, and no download is attempted.
     */
    public static void downloadMiniApp(String appId, PackageDownloadCallback callback) {
        final AppModel appModel = loadAppModel(appId);
        if (appModel == null) {
            if (callback != null) {
                callback.onFailed(null, -1, "AppModel is null.");
            }
            return;
        }
        boolean needInstall = true;
        RVLogger.d("Ariver:MriverAppUpdaterUtil", "downloadMiniApp, appid: " + appId + ",needInstall: " + needInstall);
        // The install result is dropped here, so callback only ever sees download events (prepare,
        // progress, finish, failed, cancel) and never whether the install succeeded.
        PackageInstallCallback installCallback = new PackageInstallCallback() {
            @Override
            public void onResult(boolean result, String msg) {
                // do nothing.
            }
        };
        // Each override calls super first, so the base class does its own handling before the
        // event is forwarded. A null callback just means the base handling runs alone.
        DownloadInstallCallback installCallback1 = new DownloadInstallCallback(appModel, true, false, false, installCallback) {
            @Override
            public void onCancel(String appId) {
                super.onCancel(appId);
                if (callback != null) {
                    callback.onCancel(appId);
                }
            }

            @Override
            public void onFailed(String appId, int error, String message) {
                super.onFailed(appId, error, message);
                if (callback != null) {
                    callback.onFailed(appId, error, message);
                }
            }

            @Override
            public void onFinish(String appId) {
                super.onFinish(appId);
                if (callback != null) {
                    callback.onFinish(appId);
                }
            }

            @Override
            public void onPrepare(String appId) {
                super.onPrepare(appId);
                if (callback != null) {
                    callback.onPrepare(appId);
                }

            }

            @Override
            public void onProgress(String appId, int progress) {
                super.onProgress(appId, progress);
                if (callback != null) {
                    callback.onProgress(appId, progress);
                }
            }
        };
        // The download is handed to whichever RVResourceManager is registered, together with the
        // wrapping callback built above.
        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        resourceManager.downloadApp(appModel, true, installCallback1);
    }

    /**
     * Always forces the update and sets no target version.
     */
    public static void updateApp(final String appId, final UpdateAppCallback callback) {
        updateAppWithForce(appId, true, callback);
    }

    /**
     * Forces the update and pins it to version. An empty or null version falls back to a plain
     * forced update, because doUpdateApp skips empty strings.
     */
    public static void updateAppToVersion(final String appId, final String version, final UpdateAppCallback callback) {
        doUpdateApp(appId, true, version, callback);
    }

    /**
     * With force false the param's force flag is simply never set, so it keeps whatever default
     * UpdateAppParam has.
     */
    public static void updateAppWithForce(final String appId, final boolean force, final UpdateAppCallback callback) {
        doUpdateApp(appId, force, null, callback);
    }

    /**
     * Builds the request for one app. force can only turn the flag on, and forceVersion is applied
     * only when it is non-empty. On success the returned models are auto-downloaded, then plugins
     * are updated for the stored record; errors go straight to callback with no downloads.
     */
    private static void doUpdateApp(final String appId, final boolean force, final String forceVersion, final UpdateAppCallback callback) {
        final IAppUpdater updater = RVProxy.get(AppUpdaterProxy.class).getAppUpdater(null, null);
        UpdateAppParam param = new UpdateAppParam(appId, null);
        if (force) {
            param.setForce(true);
        }
        if (!TextUtils.isEmpty(forceVersion)){
            param.setForceVersion(forceVersion);
        }
        updater.updateApp(param, new UpdateAppCallback() {

            @Override
            public void onSuccess(final List<AppModel> appModels) {
                // Null entries and a null list are skipped. Each remaining model is judged on its
                // own by autoDownloadMiniApp, so one update can start several downloads.
                if (appModels != null) {
                    for (AppModel appModel : appModels) {
                        if (appModel != null) {
                            autoDownloadMiniApp(appModel);
                        }
                    }
                }

                // Plugins are taken from the record read back from storage, not from appModels. If
                // no record is stored, updatePlugins receives null and returns.
                if (!TextUtils.isEmpty(appId)) {
                    AppModel appModel = loadAppModel(appId);
                    updatePlugins(updater, appModel);
                }

                if (callback != null) {
                    callback.onSuccess(appModels);
                }
            }

            @Override
            public void onError(UpdateAppException exception) {
                // A failed update starts no downloads and no plugin updates; only the caller is
                // told.
                if (callback != null) {
                    callback.onError(exception);
                }
            }
        });
    }

    /**
     * Requests updates for several apps at once; the map is handed to UpdateAppParam as the
     * requested apps, and the update is always forced. A null or empty map returns at once and the
     * callback is never invoked. Unlike doUpdateApp, success here auto-downloads the returned apps
     * but does not update any plugins.
     */
    public static void updateApps(final Map<String, String> requestApps,
                                                final UpdateAppCallback callback) {
        if (requestApps == null || requestApps.isEmpty()) {
            return;
        }
        IAppUpdater appUpdater = RVProxy.get(AppUpdaterProxy.class).getAppUpdater(null, null);
        UpdateAppParam param = new UpdateAppParam(null, null);
        param.setRequestApps(requestApps);
        param.setForce(true);
        appUpdater.updateApp(param, new UpdateAppCallback() {
            @Override
            public void onSuccess(List<AppModel> appModels) {
                if (appModels != null) {
                    for (AppModel appModel : appModels) {
                        if (appModel != null) {
                            autoDownloadMiniApp(appModel);
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(appModels);
                }
            }

            @Override
            public void onError(UpdateAppException exception) {
                if (callback != null) {
                    callback.onError(exception);
                }
            }
        });
    }

    /**
     * Builds one UpdatePluginParam per plugin declared by mainApp. Each param asks for the version
     * currently installed, or "*" when the plugin is not installed yet. For example, plugin A
     * installed at 1.2 gives "1.2", and plugin B not installed gives "*". An empty plugin list
     * still calls the updater with an empty list.
     */
    private static void updatePlugins(final IAppUpdater updater, final AppModel mainApp) {
        if (updater == null
                || mainApp == null
                || mainApp.getAppInfoModel() == null
                || mainApp.getAppInfoModel().getPlugins() == null) {
            return;
        }
        List<UpdatePluginParam> params = new ArrayList<>(mainApp.getAppInfoModel().getPlugins().size());
        for (PluginModel plugin: mainApp.getAppInfoModel().getPlugins()) {
            UpdatePluginParam param = new UpdatePluginParam(mainApp.getAppId(), plugin.getAppId());
            RVPluginResourceManager resourceManager = RVProxy.get(RVPluginResourceManager.class);
            PluginModel installedPlugin = resourceManager.getRequiredPlugin(plugin.getAppId(), null);
            // the required plugin may not be installed yet
            param.setRequiredVersion((installedPlugin == null) ? "*" : installedPlugin.getVersion());
            params.add(param);
        }
        updater.updatePlugins(params, new UpdatePluginsCallback() {
            @Override
            public void onSuccess(List<PluginModel> plugins) {
                // Only a non-null result goes on to download and install; update errors are
                // dropped without any report.
                if (plugins != null) {
                    downloadAndInstallPlugins(mainApp, plugins);
                }
            }

            @Override
            public void onError(UpdateAppException exception) {
            }
        });
    }

    /**
     * Downloads an updated app in the background when the rules allow it. Without container info
     * nothing happens. A missing config value fails the "YES" test, so the channel filter below is
     * off by default.
     */
    private static void autoDownloadMiniApp(AppModel appMode) {
        if (appMode == null) {
            return;
        }
        ContainerModel containerModel = appMode.getContainerInfo();
        if (containerModel == null) {
            return;
        }
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // When the filter is on, only models whose extendInfos carry appChannel equal to "4" go
        // on. Missing extendInfos gives a null type, and the app is skipped.
        if ("YES".equalsIgnoreCase(configService.getConfig("autodownload_only_miniapp", null))) {
            String type = null;
            JSONObject extendInfos = appMode.getExtendInfos();
            if (extendInfos != null) {
                type = extendInfos.getString("appChannel");
            }
            if (!TextUtils.equals(type, "4")) {
                RVLogger.d("Ariver:MriverAppUpdaterUtil", "autoDownloadMiniApp, appid: " + appMode.getAppId() + " is not miniapp, type=" + type);
                return;
            }
        }
        int downloadType = containerModel.getDownloadType();
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        String networkType = NetworkUtil.getSimpleNetworkType(environmentService.getApplicationContext());
        RVLogger.d("Ariver:MriverAppUpdaterUtil", "autoDownloadMiniApp, appid: " + appMode.getAppId() + ",downloadType: " + downloadType + ",isWifi: " + "WIFI".equalsIgnoreCase(networkType));

        // Downloads when the container's download type is 1 or the device is on WIFI. Examples:
        // type 0 on mobile data is skipped, type 1 on mobile data downloads, and type 0 on WIFI
        // downloads.
        if (downloadType == 1 || "WIFI".equalsIgnoreCase(networkType)) {
            downloadMiniAppQuietly(appMode.getAppId());
        }
    }

    /**
     * Does nothing when the plugin manager already reports these plugins as available for appMode.
     * Otherwise it downloads them, and it installs only from the download's onSuccess, so a failed
     * download never leads to an install. Every outcome of both steps is ignored.
     */
    private static void downloadAndInstallPlugins(final AppModel appMode, final List<PluginModel> plugins) {
        if (plugins == null || plugins.isEmpty()) {
            return;
        }
        final RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
        boolean availablePlugins = pluginResourceManager.isAvailable(appMode, plugins);
        if (!availablePlugins) {
            RVLogger.d("Ariver:MriverAppUpdaterUtil", "loadPlugin not installed, just enter download install process!");
            pluginResourceManager.downloadPlugins(appMode, plugins, new PluginDownloadCallback() {
                @Override
                public void onSuccess() {
                    pluginResourceManager.installPlugins(appMode, plugins, new PluginInstallCallback() {
                        @Override
                        public void onFailed(int error, String message) {
                        }

                        @Override
                        public void onSuccess(List<Pair<PluginModel, String>> installedPluginPos) {
                        }

                        @Override
                        public void onSingleFailed(PluginModel installedPlugin, int error, String message) {
                        }
                    });
                }

                @Override
                public void onFailed(int error, String message) {
                }

                @Override
                public void onSingleFailed(PluginModel plugin, int error, String message) {
                }
            });
        }
    }

    /**
     * Runs downloadMiniApp with a callback that ignores every event, so background downloads
     * report nothing, not even a missing stored record.
     */
    private static void downloadMiniAppQuietly(String appId) {
        downloadMiniApp(appId, new PackageDownloadCallback() {
            @Override
            public void onCancel(String appId) {

            }

            @Override
            public void onFailed(String appId, int error, String message) {

            }

            @Override
            public void onFinish(String appId) {

            }

            @Override
            public void onPrepare(String appId) {

            }

            @Override
            public void onProgress(String appId, int progress) {

            }
        });


    }
}

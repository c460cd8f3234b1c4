/*
 * Manages plugin packages for an app: choosing the version to use, downloading, unzipping into
 * install paths and checking availability. Each app-level operation first asks
 * AppxNgRuntimeChecker whether the app needs solo packages, and that flag selects the download and
 * install locations from InternalUtils. Models whose required version is the * mask are swapped
 * for the highest stored version before any path is computed. downloadPlugins skips packages
 * already downloaded and tracks the rest with PluginDownloadCounter, which reports success after
 * the last download finishes. installPlugins unzips each downloaded archive and stops at the first
 * failure.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.io.ZipUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.mpaas.mriver.resource.biz.util.InternalUtils;
import com.mpaas.mriver.resource.storage.dbdao.PluginStorage;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PluginResourceManagerImpl implements RVPluginResourceManager {

    /**
     * 要求使用本地已保存的最高版本插件
     */
    private static final String REQUIRED_VERSION_MASK = "*";

    /**
     * Replaces a * request with the highest stored plugin of the same id; any other version
     * string, or no stored plugin, returns the given model unchanged.
     */
    private static PluginModel resolvePluginModel(PluginModel pluginModel) {
        String requestVersion = pluginModel.getRequireVersion();
        if (!REQUIRED_VERSION_MASK.equals(requestVersion)) {
            return pluginModel;
        }
        PluginModel newModel = PluginStorage.getInstance().getHighestPlugins(pluginModel.getAppId());
        if (newModel != null) {
            RVLogger.d("MRV.AriverRes:PluginManagerImpl", "findAvailablePluginModel replace version: "
                    + newModel.getVersion() + " to " + pluginModel);
            return newModel;
        } else {
            return pluginModel;
        }
    }


    /**
     * A null model is ignored. Requests are marked urgent and written to the download file
     * InternalUtils derives from the solo flag and model, which is the same file installPlugin
     * later unzips.
     */
    private static void downloadPlugin(boolean isSoloRequired, PluginModel pluginModel, PackageDownloadCallback callback) {
        if (pluginModel != null) {
            PackageDownloadRequest request = new PackageDownloadRequest();
            request.setAppId(pluginModel.getAppId());
            request.setVersion(pluginModel.getVersion());
            request.setDownloadUrl(pluginModel.getPackageUrl());
            request.setIsUrgentResource(true);
            File downloadFile = InternalUtils.getDownloadFile(isSoloRequired, pluginModel);
            request.setFileName(downloadFile.getName());
            request.setFilePath(downloadFile.getAbsolutePath());
            PackageDownloader.getInstance().addDownload(request, callback);
        }
    }

    private static boolean installPlugin(boolean isSoloRequired, PluginModel pluginModel) {
        if (pluginModel == null) return false;
        boolean installResult = false;
        try {
            boolean installPathExist = InternalUtils.installPathExist(isSoloRequired, pluginModel);
            // An existing install path counts as success without unzipping, so installing an
            // already installed plugin does nothing more.
            if (installPathExist) {
                RVLogger.w("MRV.AriverRes:PluginManagerImpl", pluginModel.getAppId() + " is install return");
                return true;
            }
            File downloadFilePath = InternalUtils.getDownloadFile(isSoloRequired, pluginModel);
            String installPath = InternalUtils.getInstalledPath(isSoloRequired, pluginModel);
            RVLogger.d("MRV.AriverRes:PluginManagerImpl", "installApp downLoadFilePath:" + downloadFilePath + " installPath:\t " + installPath + " \t isAppxNgSoloPackage " + isSoloRequired);
            // If the download file is missing, nothing is unzipped and the method returns false.
            if (downloadFilePath.exists()) {
                long unZipStartTime = System.currentTimeMillis();
                boolean unZipResult = ZipUtils.unZip(downloadFilePath.getAbsolutePath(), installPath);
                RVLogger.d("MRV.AriverRes:PluginManagerImpl", "installApp " + pluginModel.getAppId() + " unzip (" + unZipResult + ") " + installPath + " spend " + (System.currentTimeMillis() - unZipStartTime));
                // The archive is deleted after every unzip attempt, successful or not, so a failed
                // install needs a fresh download.
                FileUtils.delete(downloadFilePath);
                // Success needs both a true unzip result and the install path existing afterwards.
                if (!unZipResult || !InternalUtils.installPathExist(isSoloRequired, pluginModel)) {
                    RVLogger.e("MRV.AriverRes:PluginManagerImpl", "H5_APP_UNZIP fail !unZipResult || !installPathExist() return false");
                    return false;
                }
                installResult = true;
            }
        } catch (Throwable t) {
            // Any throwable during install is logged, the download file is deleted and false is
            // returned.
            RVLogger.e("MRV.AriverRes:PluginManagerImpl", "installPlugin " + pluginModel + " error!", t);
            FileUtils.delete(InternalUtils.getDownloadFile(isSoloRequired, pluginModel));
        }
        return installResult;
    }

    /**
     * 下载多个插件
     */
    @Override
    public void downloadPlugins(AppModel appModel, List<PluginModel> pluginModelList, PluginDownloadCallback pluginDownloadCallback) {
        // Keyed by package URL, so plugins sharing a URL are downloaded and counted once.
        Map<String, PluginModel> pluginModelMap = new HashMap();
        boolean isSoloRequired = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        for (PluginModel pluginModel : pluginModelList) {
            PluginModel resolvedModel = resolvePluginModel(pluginModel);
            if (!InternalUtils.isDownloaded(isSoloRequired, resolvedModel)) {
                pluginModelMap.put(resolvedModel.getPackageUrl(), resolvedModel);
            }
        }
        // Nothing left to download means immediate success without touching the downloader.
        if (pluginModelMap.isEmpty()) {
            if (pluginDownloadCallback != null) {
                pluginDownloadCallback.onSuccess();
                return;
            } else {
                return;
            }
        }
        // The counter starts at the number of distinct URLs, matching the number of downloadPlugin
        // calls in the loop below.
        PluginDownloadCounter callback = new PluginDownloadCounter(pluginModelMap, pluginDownloadCallback);
        for (PluginModel model : pluginModelMap.values()) {
            RVLogger.d("MRV.AriverRes:PluginManagerImpl", "downloadPlugin " + isSoloRequired + " pluginModel:\t " + model);
            PluginResourceManagerImpl.downloadPlugin(isSoloRequired, model, callback);
        }
    }

    @Override
    public String getInstallPath(AppModel appModel, PluginModel pluginModel) {
        if (pluginModel == null) {
            return null;
        }

        boolean isSoloRequired = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        // The path is computed for the resolved model, so a * request points at the highest stored
        // version's install path.
        PluginModel model = resolvePluginModel(pluginModel);
        String installPath = InternalUtils.getInstalledPath(isSoloRequired, model);
        RVLogger.d("MRV.AriverRes:PluginManagerImpl", "getInstalledPath: " + model.getAppId() + " " + model.getVersion() + " " + installPath + " " + isSoloRequired);
        return installPath;
    }

    @Override
    public PluginModel getRequiredPlugin(String pluginId, String basePluginVersion) {
        return PluginStorage.getInstance().getRequiredPlugin(pluginId, basePluginVersion);
    }

    @Override
    public void installPlugins(AppModel appModel, List<PluginModel> pluginModelList, PluginInstallCallback pluginCallback) {
        boolean isSolo = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        for (PluginModel pluginModel : pluginModelList) {
            PluginModel resolvedModel = resolvePluginModel(pluginModel);
            // Plugins install in list order; the first failure reports onSingleFailed and onFailed
            // with code 0 and skips the rest, while plugins installed before it stay installed.
            if (!installPlugin(isSolo, resolvedModel)) {
                RVLogger.e("MRV.AriverRes:PluginManagerImpl", "installPlugins error on " + resolvedModel + " " + isSolo);
                if (pluginCallback != null) {
                    pluginCallback.onSingleFailed(resolvedModel, 0, "installFailed!");
                    pluginCallback.onFailed(0, "installFailed!");
                }
                return;
            }
        }
        if (pluginCallback != null) {
            // Success is reported with null only after every plugin in the list has installed.
            pluginCallback.onSuccess(null);
        }
    }

    /**
     * 检测所有插件包是否已经安装完成
     */
    @Override
    public boolean isAvailable(AppModel appModel, List<PluginModel> pluginModelList) {
        boolean isSoloAppxNgPlugin = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        // Returns true only if every resolved plugin has an install path, so an empty list counts
        // as available.
        for (PluginModel pluginModel : pluginModelList) {
            boolean available = InternalUtils.installPathExist(isSoloAppxNgPlugin, resolvePluginModel(pluginModel));
            if (!available) {
                RVLogger.e("MRV.AriverRes:PluginManagerImpl", pluginModel.getAppId() + "isAvailiable solo is not install return " + appModel + " plugmodel " + pluginModel);
                return false;
            }
        }
        return true;
    }

    @Override
    public void savePluginModelList(List<PluginModel> pluginModelList) {
        PluginStorage.getInstance().savePluginModelList(pluginModelList);
    }

    /**
     * Turns per-package download events into one result for the batch: the pending count starts at
     * the map size and success fires when finish events bring it to zero.
     */
    private static final class PluginDownloadCounter implements PackageDownloadCallback {
        private Map<String, PluginModel> pluginsByUrl;
        private AtomicInteger pendingCount;
        private PluginDownloadCallback callback;

        PluginDownloadCounter(Map<String, PluginModel> pluginModeMap, PluginDownloadCallback callback) {
            this.pluginsByUrl = pluginModeMap;
            this.pendingCount = new AtomicInteger(this.pluginsByUrl.size());
            this.callback = callback;
        }

        public final void onProgress(String str, int i) {
        }

        /**
         * The first argument is used as a key into the map keyed by package URL; when nothing
         * matches, onSingleFailed receives null. Each failure calls onFailed without changing the
         * pending count.
         */
        public final void onFailed(String appId, int code, String message) {
            RVLogger.d("MRV.AriverRes:PluginManagerImpl", "pluginDownload onFailed: " + appId + ", count: " + this.pendingCount + ", code: " + code + ", msg: " + message);
            if (!TextUtils.isEmpty(appId)) {
                PluginModel plugin = this.pluginsByUrl.get(appId);
                if (this.callback != null) {
                    this.callback.onSingleFailed(plugin, code, message);
                }
            }
            if (this.callback != null) {
                this.callback.onFailed(code, message);
            }
        }

        public final void onCancel(String str) {
            // Cancellation is reported as a failure with code 0.
            onFailed(str, 0, "userCanceled!");
        }

        public final void onPrepare(String str) {
        }

        public final void onFinish(String str) {
            RVLogger.d("MRV.AriverRes:PluginManagerImpl", "pluginDownload onFinish: " + str + ", count: " + this.pendingCount);
            // decrementAndGet makes the zero check atomic across download threads, so only the
            // finish event that brings the count to zero reports success.
            if (this.pendingCount.decrementAndGet() == 0 && this.callback != null) {
                this.callback.onSuccess();
            }
        }
    }
}

/*
 * Static helpers that compute where app and plugin packages are downloaded and installed, and that
 * install an app by unzipping it. Both the download file and the install directory are named from
 * the appId plus FileUtils.getMD5 of the package URL: newPackageUrl when AppxNgRuntimeChecker
 * requires the solo package, otherwise packageUrl. The version is used instead when the URL is
 * empty. Template apps install under a directory shared by their templateId. installApp checks for
 * an existing valid install, unzips from a stream or the downloaded file, validates the result,
 * then deletes the download and the old install directory and records the new path in
 * AppStatusStorage.
 */
package com.mpaas.mriver.resource.biz.util;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.io.ZipUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.mpaas.mriver.resource.api.MRResourcePathProxy;
import com.mpaas.mriver.resource.api.appinfo.AppInfoUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;
import com.mpaas.mriver.resource.api.util.MRResourceUtil;
import com.mpaas.mriver.resource.biz.download.DownloadTracker;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;
import com.mpaas.mriver.resource.storage.dbdao.AppStatusStorage;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InternalUtils {

    private static final String TAG = "MRV.AriverRes:InternalUtils";

    /**
     * Cached by getInstallRootPath on first use; later changes from MRResourcePathProxy are not
     * picked up.
     */
    private static String installRootPath;

    private static void deleteOldPkgByFullInstall(AppModel appModel, String newInstallPath) {
        //新安装包替换旧包时，删除旧的安装目录
        AppStatusStorage appStatusStorage = AppStatusStorage.getInstance();
        String historyInstalledPath = appStatusStorage.getInstalledPath(appModel.getAppId());
        // Compares against the path last recorded in AppStatusStorage, so this must run before
        // that record is updated with the new path.
        if (!TextUtils.equals(historyInstalledPath,newInstallPath)){
            FileUtils.delete(historyInstalledPath);
        }
    }


    /**
     * Returns the newest version that is either the preset version or an installed version that
     * RVResourceManager reports available, or null if none qualifies.
     */
    public static String findInstalledVersion(String appId, boolean includePresetVersion) {
        // 获取所有已经安装的版本
        List<String> sortedVersions = AppInfoStorage.getInstance().getSortedAppVersions(appId, AppInfoScene.ONLINE);
        if (sortedVersions == null) {
            sortedVersions = new ArrayList<>();
        }
        String presetVersion = null;
        if (includePresetVersion) {
            // 添加预置包得版本
            presetVersion = PresetPackageUtil.getPresetVersion(appId);
            if (!TextUtils.isEmpty(presetVersion)) {
                sortedVersions.add(presetVersion);
            }
        }
        // 然后开始排序，找到最新的可用的版本
        Collections.sort(sortedVersions, AppInfoUtil.VERSION_COMPARATOR);
        for (int i = sortedVersions.size() - 1; i >= 0; i--) {
            String version = sortedVersions.get(i);
            if (!TextUtils.isEmpty(presetVersion) && version.equals(presetVersion)) {
                return presetVersion;
            }
            AppModel appInfo = AppInfoStorage.getInstance().getAppInfo(AppInfoQuery.make(appId).version(version));
            boolean available = RVProxy.get(RVResourceManager.class).isAvailable(appInfo);
            if (available) {
                return version;
            }
        }
        return null;
    }



    private static String getAppMD5(String packageUrl,String defaultValue){
        // An empty URL falls back to the version string, so names stay distinct per version even
        // without a URL.
        return TextUtils.isEmpty(packageUrl) ? defaultValue : FileUtils.getMD5(packageUrl);
    }

    public static File getDownloadFile(AppModel appModel) {
        String downloadRootPath = RVProxy.get(MRResourcePathProxy.class).getDownloadRootPath(MRAppUtil.getAppContext());
        boolean isAppxSoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);

        // Gives a name like appId + "-" + hash of the package URL, or appId + "-" + version when
        // the URL is empty.
        String fileName = appModel.getAppId()
                + "-" + getAppMD5(isAppxSoloPackage ? appModel.getAppInfoModel().getNewPackageUrl() : appModel.getAppInfoModel().getPackageUrl(), appModel.getAppVersion());
        RVLogger.d(TAG, "getDownloadFile fileName is " + fileName + " appInfo is " + appModel+" "+isAppxSoloPackage);
        return new File(downloadRootPath, fileName);
    }

    public static File getDownloadFile(boolean requireAppxSoloPackage, PluginModel pluginModel) {
        String downloadRootPath = RVProxy.get(MRResourcePathProxy.class).getDownloadRootPath(MRAppUtil.getAppContext());
        // Same naming as for apps, with the plugin URL chosen by getPluginPackageUrl and the
        // plugin version as fallback.
        String fileName = pluginModel.getAppId()
                + "-" + getAppMD5(getPluginPackageUrl(requireAppxSoloPackage, pluginModel), pluginModel.getVersion());

        RVLogger.d(TAG, "solo getPlugin DownloadFile " + requireAppxSoloPackage + " fileName:" + downloadRootPath + fileName);
        return new File(downloadRootPath, fileName);
    }

    /**
     * Null-safe for the model and its AppInfoModel; the result only serves as the key for
     * DownloadTracker.
     */
    private static String getDownloadUrl(AppModel appModel) {
        String dowmloadUrl = null;
        if (appModel != null && appModel.getAppInfoModel() != null) {
            boolean requireAppxAioWithLegacyDeps = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
            AppInfoModel appInfoModel = appModel.getAppInfoModel();
            dowmloadUrl = requireAppxAioWithLegacyDeps ? appInfoModel.getNewPackageUrl() : appInfoModel.getPackageUrl();
        }
        return dowmloadUrl;
    }

    static synchronized String getInstallRootPath() {
        if (installRootPath == null) {
            installRootPath = RVProxy.get(MRResourcePathProxy.class).getInstallRootPath(MRAppUtil.getAppContext());
        }
        return installRootPath;
    }

    /**
     * A template app's shared path takes priority; otherwise the layout is installRoot/appId/hash,
     * with the same URL choice and fallback as getDownloadFile.
     */
    public static String getInstalledPath(AppModel appModel) {
        String templateInstallPath = getTemplateAppInstallPath(appModel);
        if (!TextUtils.isEmpty(templateInstallPath)) {
            return templateInstallPath;
        }
        String installRootPath = getInstallRootPath();
        String appId = appModel.getAppId();
        File rootPath = new File(installRootPath, appId);
        boolean isAppxSoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        String packageUrl = isAppxSoloPackage ? appModel.getAppInfoModel().getNewPackageUrl() : appModel.getAppInfoModel().getPackageUrl();
        String md5Prefix = getAppMD5(packageUrl, appModel.getAppVersion());
        File selectFile = new File(rootPath, md5Prefix);
        String installFilepath = selectFile.getAbsolutePath();
        RVLogger.d(TAG, "getInstallpath installFile + " + installFilepath + " isSolo:" + isAppxSoloPackage);
        return installFilepath;

    }

    public static String getInstalledPath(boolean requireAppxAioWithLegacyDeps, PluginModel pluginModel) {
        File rootPath = new File(getInstallRootPath(), pluginModel.getAppId());
        String md5Prefix = getAppMD5(getPluginPackageUrl(requireAppxAioWithLegacyDeps, pluginModel), pluginModel.getVersion());
        File selectFile = new File(rootPath, md5Prefix);
        return selectFile.getAbsolutePath();
    }

    private static String getPluginPackageUrl(boolean requireAppxAioWithLegacyDeps, PluginModel pluginModel) {
        String packageUrl;

        // When the new URL is required but empty, both remaining branches return the old
        // packageUrl; they differ only in what is logged.
        if (requireAppxAioWithLegacyDeps) {
            if (!TextUtils.isEmpty(pluginModel.getNewPackageUrl())) {
                packageUrl = pluginModel.getNewPackageUrl();
                RVLogger.d(TAG, "solo getPluginPackageUrl retrn new PackageUrl " + packageUrl);
                return packageUrl;
            } else if ("YES".equalsIgnoreCase(JSONUtils.getString(pluginModel.getExtendInfo(), "appxRouteFramework"))) {
                packageUrl = pluginModel.getPackageUrl();
                RVLogger.d(TAG, "solo plugin requre new Packageurl is empty,but support appxrouteframeworke" + packageUrl);
                return packageUrl;
            } else {
                RVLogger.w(TAG, "warning, required newPacakgeUrl,but pluginModel.getNewPackageUrl is null");
            }
        }
        packageUrl = pluginModel.getPackageUrl();
        return packageUrl;
    }

    /**
     * @param appModel 当前的appModel
     */
    public static String getTemplateAppInstallPath(AppModel appModel) {
        if(appModel == null){
            return null;
        }
        try {
            AppInfoModel appInfoModel = appModel.getAppInfoModel();
            if(appInfoModel != null){
                TemplateConfigModel templateConfig  = appInfoModel.getTemplateConfig();
                if(templateConfig != null){
                    String templateId = templateConfig.getTemplateId();
                    if(!TextUtils.isEmpty(templateId)){
                        //目录与普通包区分，防止文件互相覆盖， 以templateid 为拼接字符串。
                        File rootPathFile = new File(getInstallRootPath(), templateId + "_templateCommonPkg");
                        File selectFile = new File(rootPathFile, getAppMD5(appInfoModel.getPackageUrl(), appModel.getAppVersion()));
                        String installFilepath = selectFile.getAbsolutePath();
                        if(!TextUtils.isEmpty(installFilepath)){
                            RVLogger.d("getTemplateAppInstallPath = "+installFilepath);
                            return installFilepath;
                        }
                    }
                }

            }
        } catch (Exception e) {
            RVLogger.e("getTemplateAppInstallPath exception ", e);
        }
        return null;

    }


    public static boolean installApp(AppModel appModel, InputStream inputStream) {
        if (appModel == null) {
            return false;
        }
        boolean result = true;
        ProcessLock processLock = null;
        try {
            // An already valid install is only recorded again and reported as success; the stream,
            // if given, is not read.
            if (installPathExist(appModel)) {
                boolean requireAppxAioWithLegacyDeps = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
                RVLogger.w(TAG, appModel.getAppId() + " is install return " + appModel);
                String installedPath = getInstalledPath(appModel);
                AppStatusStorage.getInstance().createOrUpdateAppInstalled(appModel.getAppId(), appModel.getAppVersion(), installedPath,requireAppxAioWithLegacyDeps ? 1 : 0);
                return true;
            }
            File filePath = null;
            // The downloaded file is needed only when no stream is given; with a stream, filePath
            // stays null.
            if (inputStream == null) {
                filePath = getDownloadFile(appModel);
            }


            String path = getInstalledPath(appModel);
            RVLogger.d(TAG, "installApp filePath:" + filePath + " usingInputStream: " + (inputStream != null));
            // A missing download returns false before any files are touched.
            if (inputStream == null && !filePath.exists()) {
                return false;
            }
            // enter installing
            RVTraceUtils.traceBeginSection("NX_ResourceManager_installApp_"+appModel.getAppId());

            //公共资源安装时加进程锁
            if (MRResourceUtil.isCommonResource(appModel.getAppId())) {
                processLock = new ProcessLock(filePath);
            }

            if (processLock != null) {
                processLock.lock();
                RVLogger.d(TAG, " common resource locked!");
            }
            long start = System.currentTimeMillis();
            // Any earlier content at the target path is removed so the unzip starts from an empty
            // directory.
            if (FileUtils.exists(path)){
                FileUtils.delete(path);
            }
            boolean unZipResult = false;
            if (inputStream != null) {
                unZipResult = ZipUtils.unZip(inputStream, path);
            } else {
                unZipResult = ZipUtils.unZip(filePath.getAbsolutePath(), path);
            }
            RVLogger.d(TAG, "installApp " + appModel.getAppId() + " unzip (" + unZipResult + ") " + path + " spend " + (System.currentTimeMillis() - start));
            // Success needs both a successful unzip and a directory that passes installPathValid.
            if (!unZipResult || !installPathExist(appModel)) {
                RVLogger.e(TAG, "H5_APP_UNZIP fail !unZipResult || !installPathExist() return false");
                result = false;
            }
            // The download file is deleted whether or not the install succeeded.
            FileUtils.delete(filePath);
            if (result) {
                //删除旧的安装目录
                deleteOldPkgByFullInstall(appModel,path);


                //更新数据库中的安装状态
                AppStatusStorage.getInstance().createOrUpdateAppInstalled(appModel.getAppId(), appModel.getAppVersion(), path,AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel)? 1:0);
            }
            RVTraceUtils.traceEndSection("NX_ResourceManager_installApp_"+appModel.getAppId());
        } catch (Exception e) {
            RVLogger.e(TAG, "error", e);
            result = false;
            FileUtils.delete(getInstalledPath(appModel));
            FileUtils.delete(getDownloadFile(appModel));
        }finally {
            // Unlocking in finally releases the lock also when unzipping throws.
            if (processLock != null) {
                processLock.unlock();
                RVLogger.d(TAG, " common resource unlocked!");
            }

        }
        return result;
    }



    public static boolean installPathExist(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        String path = getInstalledPath(appModel);
        return installPathValid(path);
    }

    public static boolean installPathExist(boolean requireAppxNgWithLegacyDeps,PluginModel pluginModel) {
        if (pluginModel == null) {
            return false;
        }
        String path = getInstalledPath(requireAppxNgWithLegacyDeps, pluginModel);
        return installPathValid(path);
    }

    /**
     * A path is valid only if it is a non-empty directory; with fewer than 4 entries at least one
     * name must contain "tar". E.g. {"a.tar", "x"} is valid, {"a", "b"} is not, and any 4 entries
     * are valid.
     */
    public static boolean installPathValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory() && file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                if (files.length < 4) {
                    // 目录下面的文件数量小于4个时，只有包含名字带tar的文件才认为有效
                    boolean hasTar = false;
                    for (File f : files) {
                        if (f.getName().contains("tar")) {
                            hasTar = true;
                        }
                    }
                    return hasTar;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Counts as downloaded only if the file exists and DownloadTracker does not report its URL as
     * still downloading, so a partial file is not treated as complete.
     */
    public static boolean isDownloaded(AppModel appModel) {
        if (appModel == null || !getDownloadFile(appModel).exists()) {
            return false;
        }
        // check if is downloading now
        if (isDownloading(appModel)) {
            RVLogger.d(TAG, "isDownloading when exist: " + appModel.getAppId());
            return false;
        }
        return true;
    }

    /**
     * Unlike the app variant, this checks only that the file exists, not whether it is still
     * downloading.
     */
    public static boolean isDownloaded(boolean requireAppxNgPackageSolo,PluginModel pluginModel) {
        return pluginModel != null && getDownloadFile(requireAppxNgPackageSolo,pluginModel).exists();
    }

    private static boolean isDownloading(AppModel appModel) {
        return DownloadTracker.isDownloading(getDownloadUrl(appModel));
    }

    public static void setAppxNgPackageSolo(AppModel appModel, boolean isSolo) {
        // Stores 1 for solo, 0 otherwise; the model's extend infos must not be null.
        appModel.getExtendInfos().put("appxNgSoloPackageType", isSolo?0x1:0x0);
    }
}

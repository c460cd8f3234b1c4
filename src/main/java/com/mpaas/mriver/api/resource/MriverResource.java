/*
 * A static facade over local mini app packages: deleting, downloading, querying, updating and
 * signature verification. Overloads without a callback pass empty callbacks, so results are
 * dropped. Verification keeps its mode in the MriverConfig key "h5_shouldverifyapp" and its key in
 * a static field that a registered PackageSignKeyProxy reads.
 */
package com.mpaas.mriver.api.resource;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.mpaas.mriver.api.integration.Mriver;
import com.mpaas.mriver.base.proxy.PackageSignKeyProxy;
import com.mpaas.mriver.integration.config.MriverConfig;
import com.mpaas.mriver.integration.resource.AppResourceManager;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;

import java.util.List;
import java.util.Map;

/**
 * 小程序资源相关接口
 */
public final class MriverResource {
    /**
     * These three values are written to "h5_shouldverifyapp" by enableVerify and disableVerify.
     */
    public static final String VERIFY_TYPE_NO = "no";
    public static final String VERIFY_TYPE_YES = "yes";
    public static final String VERIFY_TYPE_RELEASE = "release";
    /**
     * Read by the proxy registered in enableVerify each time getSignKey is called, so the latest
     * enableVerify call decides the key returned. It stays empty until then.
     */
    private static String appSignKey = "";

    private MriverResource() {}

    /**
     * 删除app
     * @param aid
     */
    public static void deleteApp(String aid) {
        // Clears both the stored app info records for aid and the install status held by
        // RVResourceManager.
        AppInfoStorage.getInstance().deleteAllAppInfo(aid);
        RVProxy.get(RVResourceManager.class).deleteInstallStatus(aid);
    }
    
    /**
     * 关闭包签名校验。
     */
    public static void disableVerify() {
        // Writes the same value as VERIFY_TYPE_NO to the key enableVerify sets.
        MriverConfig.setConfig("h5_shouldverifyapp", "no");
    }
    
    /**
     * 下载指定app的包，不处理下载回调。
     * @param appId 需要下载的app id
     */
    public static void downloadAppPackage(String appId) {
        // Each callback method is empty, so progress, completion and failure are not reported to
        // the caller.
        downloadAppPackage(appId, new PackageDownloadCallback() {
            @Override
            public void onPrepare(String appId) {

            }

            @Override
            public void onProgress(String appId, int progress) {

            }

            @Override
            public void onFinish(String appId) {

            }

            @Override
            public void onCancel(String appId) {

            }

            @Override
            public void onFailed(String appId,int errorCode, String errorMsg) {

            }

        });
    }

    /**
     * 下载指定app的包。
     * @param appId 需要下载的appId
     * @param callback 下载回调
     * @see com.alibaba.ariver.resource.api.PackageDownloadCallback
     *
     */
    public static void downloadAppPackage(String appId, PackageDownloadCallback callback) {
        AppResourceManager.downloadMiniApp(appId, callback);
    }

    /**
     * 开启包签名校验。
     * @param type 校验类型
     * 1. {@link MriverResource#VERIFY_TYPE_NO}:不校验
     * 2. {@link MriverResource#VERIFY_TYPE_RELEASE}:只校验release的包
     * 3.{@link MriverResource#VERIFY_TYPE_YES}:校验所有包
     * @param signKey 包签名key
     */
    public static void enableVerify(String type, String signKey) {
        // The type string is stored as given.
        MriverConfig.setConfig("h5_shouldverifyapp", type);
        appSignKey = signKey;
        // Each call registers a new proxy. It returns the static field at call time rather than a
        // captured copy of signKey.
        Mriver.setProxy(PackageSignKeyProxy.class, new PackageSignKeyProxy() {
            @Override
            public String getSignKey() {
                return appSignKey;
            }
        });
    }
    
    /**
     * 获取本地所有的app信息
     * @return Map<String appId, List<AppModel>>
     */
    public static Map<String, List<AppModel>> getAllApp() {
        // The map is keyed by appId, and each entry lists that app's stored AppModel records.
        return AppInfoStorage.getInstance().getAllApp();
    }
    
    /**
     * 获取本地app详细信息。
     * @param aid
     */
    public static AppModel getAppModel(String aid) {
        return AppResourceManager.loadAppModel(aid);
    }
    
    /**
     * 更新所有app的信息，不处理回调。
     */
    public static void updateAll() {
        // The callback methods are empty, so success and errors are ignored.
        updateAll(new UpdateAppCallback() {
            @Override
            public void onSuccess(List<AppModel> list) {

            }

            @Override
            public void onError(UpdateAppException updateAppException) {

            }
        });
    }
    
    /**
     * 更新所有app的信息。
     * @param callback 回调
     * @see com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback
     */
    public static void updateAll(UpdateAppCallback callback) {
        // The cast is needed because a bare null matches both the String and Map overloads of
        // updateApp and would not compile. The null aid is passed on to
        // AppResourceManager.updateApp unchanged.
        updateApp((String)null, callback);
    }
    
    /**
     * 更新appId对应app的信息，不处理回调。
     * @param aid app id
     */
    public static void updateApp(String aid) {
        updateApp(aid, new UpdateAppCallback() {
            @Override
            public void onSuccess(List<AppModel> list) {

            }

            @Override
            public void onError(UpdateAppException updateAppException) {

            }
        });
    }
    
    /**
     * 更新appId对应app的信息。
     * @param aid app id
     * @param callback 回调
     * @see com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback
     */
    public static void updateApp(String aid, UpdateAppCallback callback) {
        AppResourceManager.updateApp(aid, callback);
    }
    
    /**
     * 更新appId对应version的app
     * @param aid app id
     * @param version app 版本
     * @param callback 回调
     * @see com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback
     */
    public static void updateApp(String aid, String version, UpdateAppCallback callback) {
        // Asks for the given version of one app, while updateApp(aid, callback) names no version.
        AppResourceManager.updateAppToVersion(aid, version, callback);
    }
    
    /**
     * 更新特定版本的app
     * @param appInfoMap map<appId, version>
     */
    public static void updateApp(Map<String, String> appInfoMap, UpdateAppCallback callback) {
        // Each entry pairs an appId with the version to update it to, so one call can cover
        // several apps.
        AppResourceManager.updateApps(appInfoMap, callback);
    }

}

/*
 * Collects the app descriptions and app packages bundled in the host app's assets and exposes them
 * as maps keyed by app id. App descriptions come from two sources, merged in order: a legacy JSON
 * list whose entries are converted field by field through toAppInfo and MRResourceLegacyUtils,
 * then per-app appinfo JSON files under mriver/packages. getPresetPackage builds on
 * getPresetAppInfos, creating one package per known app whose bytes are opened lazily from the
 * assets. Both results are held in instance maps that later calls return when the matching flag is
 * already set.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.legacy.LegacyAppInfo;
import com.mpaas.mriver.resource.api.legacy.MRResourceLegacyUtils;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Title: ResourcePresetProxyImpl
 * @Description: RVResourcePresetProxy
 */
public class ResourcePresetProxyImpl implements RVResourcePresetProxy {

    private static final String TAG = "MRV.AriverRes:"+"ResourcePresetProxyImpl";

    /**
     * App models keyed by app id, filled by getPresetAppInfos and handed out directly to callers.
     */
    private Map<String, AppModel> presetAppInfos = new HashMap<>();
    /**
     * One entry per key of the app-info map, filled by getPresetPackage.
     */
    private Map<String, PresetPackage> presetPackages = new HashMap<>();

    /**
     * compareAndSet(true, true) on these flags acts as a read: it succeeds only when the flag is
     * already true and leaves it unchanged.
     */
    private AtomicBoolean appInfosLoaded = new AtomicBoolean(false);
    private AtomicBoolean packagesLoaded = new AtomicBoolean(false);





    /**
     * Legacy entries go in first, so an app id that also has an appinfo file in the packages
     * folder ends up with the model parsed from that file.
     */
    @Override
    public Map<String, AppModel> getPresetAppInfos() {
        if (appInfosLoaded.compareAndSet(true, true)) {
            return presetAppInfos;
        }

        presetAppInfos.putAll(loadLegacyPresetApps());
        presetAppInfos.putAll(loadAppInfoAssets());
        return presetAppInfos;
    }

    /**
     * Packages are derived from the app infos, so calling this also loads the app infos when they
     * are not cached.
     */
    @Override
    public Map<String, PresetPackage> getPresetPackage() {
        if (packagesLoaded.compareAndSet(true, true)) {
            return presetPackages;
        }

        // With no known apps the map is returned as it is, possibly empty.
        Map<String, AppModel> appModelMap = getPresetAppInfos();
        if (appModelMap == null || appModelMap.isEmpty()) {
            return presetPackages;
        }

        // Any failure inside the loop is only logged, so the map can hold the packages created
        // before the failure.
        try {
            for (Map.Entry<String, AppModel> entry : appModelMap.entrySet()) {
                final AssetManager am = MRAppUtil.getAppContext().getAssets();
                PresetPackage presetPackage = new PresetPackage(entry.getKey(), 
                        entry.getValue().getAppVersion(), new InputStreamGetter() {

                    // Runs only when a stream is requested, not while the map is built; each call
                    // opens a new stream.
                    @Override
                    public InputStream onGetInputStream() {
                        try {
                            // The packages folder is tried first; e.g. for key "abc" it opens
                            // mriver/packages/abc.amr and falls back to mriver/legacy/abc.amr.
                            return am.open("mriver/packages/"+entry.getKey()+".amr");
                        } catch (IOException e) {
                            RVLogger.e(TAG, "onGetInputStream", e);
                        }

                        try {
                            return am.open("mriver/legacy/"+entry.getKey()+".amr");
                        } catch (IOException e) {
                            RVLogger.e(TAG, "onGetInputStream", e);
                        }

                        // Reached when neither asset can be opened; both failures have already
                        // been logged.
                        return null;
                    }
                });
                presetPackages.put(entry.getKey(), presetPackage);
            }
        } catch (Throwable e) {
            RVLogger.d(TAG, "getPresetPackage exception " + e);
        }

        return presetPackages;
    }



    /**
     * Opens an asset by path, returning null instead of throwing when the asset is missing or the
     * context lookup fails.
     */
    private static InputStream openAsset(String path) {
        InputStream is = null;
        try {
            is = MRAppUtil.getAppContext().getAssets().open(path);
        } catch (Throwable e) {
            RVLogger.w("safeGetAsset " + path + " error! " + e.getMessage());
        }
        return is;
    }

    /**
     * Reads the legacy preset list, a JSON object whose "data" array holds one app record per
     * element, and returns the converted models keyed by each model's own app id.
     */
    private static Map<String, AppModel> loadLegacyPresetApps() {
        Map<String, AppModel> resultAppModels = new HashMap<>();
        InputStream is = null;
        InputStreamReader reader = null;
        BufferedReader rd = null;
        try {
            is = openAsset("mriver/legacy/nebula_preset.json");
            // A missing file gives an empty map rather than an error.
            if (is == null) {
                return resultAppModels;
            }
            reader = new InputStreamReader(is);
            rd = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder(1000);
            String str;
            // Lines are joined without separators, which is enough for JSON since line breaks
            // there are only whitespace.
            while ((str = rd.readLine()) != null) {
                sb.append(str);
            }
            str = sb.toString();
            RVLogger.d(TAG, "h5PresetFroMemory loadPresetApp len: " + str.length());
            JSONObject resultObj = JSONUtils.parseObject(str);
            JSONArray dataList = JSONUtils.getJSONArray(resultObj, "data", null);
            if (dataList != null) {
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    LegacyAppInfo info = null;
                    // A bad element, including one whose size fields make Long.parseLong throw in
                    // toAppInfo, is logged and skipped so the rest of the list still loads.
                    try {
                        final Object dataObj = dataList.get(i);
                        if (dataObj instanceof JSONObject) {
                            info = ResourcePresetProxyImpl.toAppInfo((JSONObject) dataObj);
                        } else {
                            RVLogger.d(TAG, "dataList.get(index) is not JSONObject");
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                    if (info == null) {
                        RVLogger.d(TAG, "appInfo == null continue ");
                        continue;
                    }
                    RVLogger.d(TAG, "preset appId:" + info.app_id);
                    AppModel appModel = MRResourceLegacyUtils.oldToNXAppInfo(info);
                    if (appModel != null) {
                        resultAppModels.put(appModel.getAppId(), appModel);
                    }
                }
            } else {
                RVLogger.e(TAG, "dataList == null return");
            }
        } catch (IOException e) {
            RVLogger.w(TAG, "loadLegacyAppInfo exception: " + e);
        } finally {
            // Closed from the outermost reader inward; each close ignores its own errors.
            IOUtils.closeQuietly(rd);
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(is);
        }

        return resultAppModels;
    }

    /**
     * Scans mriver/packages for files ending in ".appinfo.json" and parses each into an AppModel,
     * keyed by the file-name prefix rather than by any id in the JSON.
     */
    private static Map<String, AppModel> loadAppInfoAssets() {
        Map<String, AppModel> resultAppModels = new HashMap<>();
        try {
            String[] assetList = MRAppUtil.getAppContext().getAssets().list("mriver/packages");
            if (assetList != null) {
                for (String asset : assetList) {
                    if (asset.endsWith(".appinfo.json")) {
                        String packageInfoPath = "mriver/packages/" + asset;
                        // The id ends at the first dot: "2021001.appinfo.json" gives "2021001",
                        // while "a.b.appinfo.json" gives just "a".
                        String appId = asset.substring(0, asset.indexOf("."));
                        String appInfoStr = IOUtils.readAsset(MRAppUtil.getAppContext().getResources(), packageInfoPath);
                        if (appInfoStr != null) {
                            AppModel appModel = JSONUtils.parseObject(appInfoStr.getBytes(), AppModel.class);
                            resultAppModels.put(appId, appModel);
                            RVLogger.d(TAG, "add app info " + appId);
                        }
                    }
                }
            }
        } catch (IOException e) {
            RVLogger.d(TAG, "loadAppInfo exception " + e);
        } catch (Throwable e) {
            RVLogger.d(TAG, "loadAppInfo exception " + e);
        }
        return resultAppModels;
    }

    /**
     * Copies one legacy JSON record into a LegacyAppInfo; returns null for a null or empty record.
     * Numeric size fields are parsed with Long.parseLong, so a non-numeric value throws.
     */
    public static LegacyAppInfo toAppInfo(JSONObject dataResult) {
        if (dataResult == null || dataResult.isEmpty()) {
            return null;
        }
        LegacyAppInfo appInfo = new LegacyAppInfo();
        appInfo.app_id = JSONUtils.getString(dataResult, "app_id");
        if (!TextUtils.isEmpty(JSONUtils.getString(dataResult, "size"))) {
            appInfo.size = Long.parseLong(JSONUtils.getString(dataResult, "size"));
        }
        appInfo.patch = JSONUtils.getString(dataResult, "patch");
        appInfo.online = JSONUtils.getInt(dataResult, "online");
        appInfo.fallback_base_url =  JSONUtils.getString(dataResult, "fallback_base_url");
        appInfo.new_fallback_base_url =  JSONUtils.getString(dataResult, "new_fallback_base_url");
        appInfo.package_url =  JSONUtils.getString(dataResult, "package_url");
        appInfo.new_package_url =  JSONUtils.getString(dataResult, "new_package_url");
        if (!TextUtils.isEmpty(JSONUtils.getString(dataResult, "new_size"))) {
            appInfo.new_size = Long.parseLong(JSONUtils.getString(dataResult, "new_size"));
        }
        appInfo.version =  JSONUtils.getString(dataResult, "version");
        appInfo.app_dsec = JSONUtils.getString(dataResult,  "app_desc");
        appInfo.vhost = JSONUtils.getString(dataResult, "vhost");
        appInfo.nbl_id = JSONUtils.getString(dataResult, "nbl_id");
        appInfo.name = JSONUtils.getString(dataResult, "name");
        appInfo.slogan = JSONUtils.getString(dataResult, "slogan");
        appInfo.subType = JSONUtils.getInt(dataResult, "subType");

        //string key values
        JSONObject extendInfo = JSONUtils.getJSONObject(dataResult, "extend_info", new JSONObject());
        String apiPermission = JSONUtils.getString(dataResult, "api_permission");
        if (!TextUtils.isEmpty(apiPermission)) {
            extendInfo.put("api_permission", apiPermission);
        }

        String packageNick = JSONUtils.getString(dataResult, "package_nick");
        if (!TextUtils.isEmpty(packageNick)) {
            extendInfo.put("package_nick", packageNick);
        }

        String scene = JSONUtils.getString(dataResult, "scene");
        if (!TextUtils.isEmpty(scene)) {
            extendInfo.put("scene", scene);
        }

        // Set even when empty, unlike the copy placed into extend_info above.
        appInfo.scene = scene;
        appInfo.localReport = JSONUtils.getInt(dataResult, "local_report");

        // The app type comes from extend_info.launchParams, preferring "nbapptype" and falling
        // back to "nat".
        JSONObject launchParams = JSONUtils.getJSONObject(extendInfo, "launchParams", null);
        String nbAppType = JSONUtils.getString(launchParams, "nbapptype");
        if (!TextUtils.isEmpty(nbAppType)) {
            appInfo.nbAppType = nbAppType;
        } else {
            appInfo.nbAppType = JSONUtils.getString(launchParams, "nat");
        }

        // append preset
        int preset = JSONUtils.getInt(dataResult, "preset");
        if (preset != 0) {
            extendInfo.put("preset", preset);
        }

        // Serialized only after every addition above, so these merges must stay before this line
        // to reach the stored string.
        appInfo.extend_info_jo = extendInfo.toJSONString();

        appInfo.third_platform = dataResult.getString("third_platform");
        // int
        appInfo.app_type = JSONUtils.getInt(dataResult, "app_type");
        appInfo.app_channel = JSONUtils.getInt(dataResult, "app_channel");
        // string
        appInfo.main_url = JSONUtils.getString(dataResult, "main_url");
        appInfo.system_max = JSONUtils.getString(dataResult, "system_max");
        appInfo.system_min = JSONUtils.getString(dataResult, "system_min");
        // int
        appInfo.auto_install = JSONUtils.getInt(dataResult, "download_type");
        // string
        appInfo.icon_url = JSONUtils.getString(dataResult, "icon_url");
        String appDist = JSONUtils.getString(dataResult, "app_dist", null);
        // Empty or missing app_dist becomes "CN", and an empty release_type becomes "ONLINE"
        // below.
        appInfo.appDist = TextUtils.isEmpty(appDist) ? "CN" : appDist;
        appInfo.release_type = JSONUtils.getString(dataResult, "release_type");
        if (TextUtils.isEmpty(appInfo.release_type)) {
            appInfo.release_type = "ONLINE";
        }

        String plugins = JSONUtils.getString(dataResult, "plugins");
        if (!TextUtils.isEmpty(plugins)) {
            appInfo.plugins = plugins;
        }

        // For this one app id, app_channel is overwritten with 4 whatever the record said.
        if ("66666672".equals(appInfo.app_id)) {
            RVLogger.d(TAG, "appInfo.app_id set app_channel 4 " + appInfo.app_id);
            appInfo.app_channel = 4;
        }

        return appInfo;
    }


}

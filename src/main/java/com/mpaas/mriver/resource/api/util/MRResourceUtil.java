/*
 * Builds AppModel objects from two shapes of app-info JSON and adds small lookups used alongside
 * them. fromJSON maps a flat, snake_case record field by field into an AppInfoModel, a
 * ContainerModel and an extend-info object, filling in defaults. fromStringV1 parses a nested
 * record whose sections are already serialized models, and it skips absent sections. The config
 * readers pass "" as the default but return null when no RVConfigService is registered. parseScene
 * and isNebulaApp fall back to ONLINE and true respectively when they cannot decide.
 */
package com.mpaas.mriver.resource.api.util;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.models.TemplateExtModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.MRResourceBizProxy;

import java.util.ArrayList;
import java.util.List;

public class MRResourceUtil {

    public static AppModel fromJSON(JSONObject appInfo, AppInfoScene scene) {
        // A null or empty object yields null rather than an empty model.
        if (appInfo == null || appInfo.isEmpty()) {
            return null;
        }
        AppModel appModel = new AppModel();

        AppInfoModel appInfoModel = new AppInfoModel();
        appInfoModel.setName(JSONUtils.getString(appInfo, "name"));
        appInfoModel.setDesc(JSONUtils.getString(appInfo, "app_desc"));
        appInfoModel.setLogo(JSONUtils.getString(appInfo, "icon_url"));
        appInfoModel.setFallbackBaseUrl(JSONUtils.getString(appInfo, "fallback_base_url"));
        appInfoModel.setVhost(JSONUtils.getString(appInfo, "vhost"));

        appInfoModel.setMainUrl(JSONUtils.getString(appInfo, "main_url"));

        appInfoModel.setPackageSize(JSONUtils.getString(appInfo, "size"));
        appInfoModel.setPackageUrl(JSONUtils.getString(appInfo, "package_url"));
        appInfoModel.setAppId(JSONUtils.getString(appInfo, "app_id"));
        appInfoModel.setVersion(JSONUtils.getString(appInfo, "version"));
        // A missing release_type defaults to "ONLINE".
        appInfoModel.setStatus(JSONUtils.getString(appInfo, "release_type", "ONLINE"));
        appInfoModel.setDeveloperVersion(JSONUtils.getString(appInfo, "package_nick"));

        // The plugins field is read as a string and parsed as an array. Each element is re-read as
        // a string and parsed into a PluginModel, and elements that come back null are dropped. A
        // missing or empty field leaves plugins unset, while an unparseable array sets an empty
        // list.
        String pluginString = JSONUtils.getString(appInfo, "plugins");
        if (!TextUtils.isEmpty(pluginString)) {
            JSONArray plugins = JSONUtils.parseArray(pluginString);

            List<PluginModel> pluginModelList = new ArrayList<>();

            if (plugins != null) {
                int size = plugins.size();
                for (int i = 0; i < size; i++) {
                    PluginModel pluginModel = JSONUtils.parseObject(plugins.getString(i).getBytes(), PluginModel.class);
                    if (pluginModel != null) {
                        pluginModelList.add(pluginModel);
                    }
                }
            }

            appInfoModel.setPlugins(pluginModelList);
        }

        appInfoModel.setCubePackageUrl(JSONUtils.getString(appInfo, "cube_package_url"));
        appInfoModel.setCubePackageSize(JSONUtils.getString(appInfo, "cube_size"));

        appInfoModel.setSubType(JSONUtils.getInt(appInfo, "subType"));

        ContainerModel containerModel = new ContainerModel();

        // A missing extend_info is replaced with a fresh object, so the puts below always have a
        // target, and the model ends up carrying that object.
        JSONObject extendInfo = JSONUtils.getJSONObject(appInfo, "extend_info", null);
        if (extendInfo == null) {
            extendInfo = new JSONObject();
        }
        // launchParams comes from inside extend_info, not from the top level; it may be null and
        // is handed to the container as is.
        JSONObject launchParams = JSONUtils.getJSONObject(extendInfo, "launchParams", null);
        containerModel.setLaunchParams(launchParams);

        containerModel.setDownloadType(JSONUtils.getInt(appInfo, "auto_install"));

        appModel.setContainerInfo(containerModel);

        // subPackageUrls takes precedence over subPackages, and sub-packages are set only when one
        // of them is an object.
        JSONObject subPackageUrls = JSONUtils.getJSONObject(launchParams, "subPackageUrls", null);
        if (subPackageUrls == null) {
            subPackageUrls = JSONUtils.getJSONObject(launchParams, "subPackages", null);
        }
        if (subPackageUrls != null) {
            appInfoModel.setSubPackages(subPackageUrls);
        }

        appModel.setAppInfoModel(appInfoModel);

        extendInfo.put("preset", JSONUtils.getInt(appInfo, "preset"));
        //这里的launchParams是extendInfo中的，不是appInfo中的
        String templateId = JSONUtils.getString(launchParams, "templateAppId");
        String templateConfig = JSONUtils.getString(extendInfo, "templateConfig");
        TemplateConfigModel templateConfigModel;
        // An inline templateConfig string wins, and templateConfigUrl is consulted only when it is
        // empty. Example: extend_info {"templateConfigUrl":"u"}, with templateAppId "t" in
        // launchParams, yields a model with id "t" and extUrl "u".
        if (!TextUtils.isEmpty(templateConfig)) {
            templateConfigModel = new TemplateConfigModel();
            TemplateExtModel templateExtModel = JSONUtils.parseObject(templateConfig.getBytes(), TemplateExtModel.class);
            if (!TextUtils.isEmpty(templateId)) {
                templateConfigModel.setTemplateId(templateId);
            }
            templateConfigModel.setExtModel(templateExtModel);
            appInfoModel.setTemplateConfig(templateConfigModel);
        } else if (JSONUtils.contains(extendInfo, "templateConfigUrl")) {
            templateConfigModel = new TemplateConfigModel();
            if (!TextUtils.isEmpty(templateId)) {
                templateConfigModel.setTemplateId(templateId);
            }
            templateConfigModel.setExtUrl(JSONUtils.getString(extendInfo, "templateConfigUrl"));
            appInfoModel.setTemplateConfig(templateConfigModel);
        }

        extendInfo.put("appChannel", JSONUtils.getInt(appInfo, "app_channel"));
        extendInfo.put("appType", JSONUtils.getInt(appInfo, "app_type"));

        // A null scene is stored as ONLINE; the enum value itself is stored, not its name.
        extendInfo.put("scene", scene == null ? AppInfoScene.ONLINE : scene);

        appModel.setExtendInfos(extendInfo);

        return appModel;
    }

    /**
     * Version 1 appinfo
     */
    public static AppModel fromStringV1(String appInfoJson, AppInfoScene scene) {
        // Only null is rejected here; unlike fromJSON, each section that is absent leaves that
        // part of the model unset instead of filled with defaults.
        if (appInfoJson == null) {
            return null;
        }
        JSONObject appInfo = JSONUtils.parseObject(appInfoJson);

        AppModel appModel = new AppModel();

        String appInfoString = JSONUtils.getString(appInfo, "appInfo");
        if (!TextUtils.isEmpty(appInfoString)) {
            AppInfoModel appInfoModel =  JSONUtils.parseObject(appInfoString.getBytes(), AppInfoModel.class);
            appModel.setAppInfoModel(appInfoModel);
        }
        String containerInfoString = JSONUtils.getString(appInfo, "container");
        if (!TextUtils.isEmpty(containerInfoString)) {
            ContainerModel containerModel = JSONUtils.parseObject(containerInfoString.getBytes(), ContainerModel.class);
            appModel.setContainerInfo(containerModel);
        }

        JSONObject extInfo = JSONUtils.getJSONObject(appInfo, "extendInfo", null);
        if (extInfo != null) {
            // The scene is stored exactly as given, null included, and only when an extendInfo
            // object exists; fromJSON instead substitutes ONLINE and always creates the object.
            extInfo.put("scene", scene);
            appModel.setExtendInfos(extInfo);
        }

        String permissionStr = JSONUtils.getString(appInfo, "permission");
        if (!TextUtils.isEmpty(permissionStr)) {
            // The permission section is kept as a JSON string and is turned into a model from its
            // bytes.
            PermissionModel permissionModel = PermissionModel.generateFromJSON(permissionStr.getBytes());
            appModel.setPermissionModel(permissionModel);
        }
        return appModel;
    }


    /**
     * 获取配置
     * @param configName   配置名字
     * */
    public static String getConfig(String configName) {
        // With a service present, a missing key comes back as the "" default; without one, the
        // result is null, so callers must handle both.
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            return configService.getConfig(configName, "");
        }
        return null;
    }

    /**
     * 获取配置并监听配置变化
     * @param configName   配置名字
     * @param changeListener 监听
     * */
    public static String getConfig(String configName, RVConfigService.OnConfigChangeListener changeListener) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            // The listener is passed straight to the service; when no service exists it is never
            // registered and null is returned.
            return configService.getConfig(configName, "", changeListener);
        }
        return null;
    }

    /**
     * 获取配置,该接口获取的配置是带有进程缓存的
     * @param key          configName
     * */
    public static String getConfigWithProcessCache(String key) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            // This variant asks the service for its per-process cached value, with the same
            // null-versus-"" rules as getConfig.
            return configService.getConfigWithProcessCache(key, "");
        }
        return null;
    }

    /**
     * The model must have a non-null AppInfoModel; isOffline is set to true for every entry built
     * here.
     */
    public static EntryInfo getEntryInfoByAppInfo(AppModel appModel) {
        EntryInfo entryInfo = new EntryInfo();
        entryInfo.title = appModel.getAppInfoModel().getName();
        entryInfo.iconUrl = appModel.getAppInfoModel().getLogo();
        entryInfo.desc = appModel.getAppInfoModel().getDesc();
        entryInfo.slogan = appModel.getAppInfoModel().getSlogan();
        entryInfo.isOffline = true;
        return entryInfo;
    }

    public static EntryInfo getEntryInfoByAppInfo(String appId) {
        RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
        // The model is looked up by an app-id-only query, and a missing model makes the whole
        // result null.
        AppModel appModel = appInfoManager.getAppModel(AppInfoQuery.make(appId));
        if (appModel == null)
            return null;
        return getEntryInfoByAppInfo(appModel);
    }

    public static boolean isCommonResource(String appId) {
        // This is true only for these two fixed ids and false for all others, including null.
        return ("68687209".equals(appId) || "66666692".equals(appId));
    }

    public static boolean isNebulaApp(String appId) {
        MRResourceBizProxy bizProxy = RVProxy.get(MRResourceBizProxy.class);
        // With no biz proxy registered, every app counts as a Nebula app.
        return bizProxy == null || bizProxy.isNebulaApp(appId);
    }

    public static AppInfoScene parseScene(String scene) {
        AppInfoScene ret;
        try {
            // valueOf needs an exact, case-sensitive constant name; null or an unknown name such
            // as "foo" throws, and the catch returns ONLINE.
            ret = AppInfoScene.valueOf(scene);
        } catch (Throwable e) {
            return AppInfoScene.ONLINE;
        }
        return ret;
    }
    
}

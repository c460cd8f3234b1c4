/*
 * Converts between the ORM beans stored in the database and the ariver resource models, in both
 * directions, for apps and for plugins. Fields with no column of their own travel inside the
 * extend_info JSON string. infoToBean writes sub-package data, cube package info, launch params
 * and the serialized template config into it, and beanToInfo reads them back out. Channel, type
 * and solo package type go the other way, from columns into the model's extend infos. Both toBean
 * methods fill the bean passed in, or a new one when it is null. Some columns are left untouched
 * when the model value is empty, so a reused bean keeps its earlier values there.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.storage.dbbean.AppInfoBean;
import com.mpaas.mriver.resource.storage.dbbean.PluginInfoBean;

import java.util.ArrayList;
import java.util.List;

public class BeanConverter {

    /**
     * Builds a fresh AppModel from one stored row; numeric sizes become strings, so a size of 1024
     * becomes "1024".
     */
    public static AppModel beanToInfo(AppInfoBean info) {
        AppModel appInfo = new AppModel();
        AppInfoModel appInfoModel = new AppInfoModel();
        appInfoModel.setName(info.getName());
        appInfoModel.setAppId(info.getApp_id());
        appInfoModel.setVhost(info.getVhost());
        appInfoModel.setVersion(info.getVersion());
        appInfoModel.setDeveloperVersion(info.getPackage_nick());
        appInfoModel.setPackageUrl(info.getPackage_url());
        appInfoModel.setNewPackageUrl(info.getNew_package_url());
        appInfoModel.setPackageSize(info.getSize() + "");
        appInfoModel.setNewPackageSize(info.getNew_package_size() + "");
        appInfoModel.setDesc(info.getApp_dsec());
        appInfoModel.setLogo(info.getIcon_url());
        appInfoModel.setFallbackBaseUrl(info.getFallback_base_url());
        appInfoModel.setNewFallbackBaseUrl(info.getNew_fallback_base_url());
        appInfoModel.setMainUrl(info.getMain_url());
        appInfoModel.setStatus(info.getRelease_type());
        appInfoModel.setSubType(info.getAppSubType());
        appInfoModel.setSlogan(info.getSlogan());
        appInfoModel.setReqmode(info.getReqmode());

        // Patch info is copied only when present, so otherwise the model's own default stays.
        if (!TextUtils.isEmpty(info.getPatch_info())) {
            appInfoModel.setPatchInfo(info.getPatch_info());
        }

        // Parsed once and used twice: first as the source of the template, launch and package
        // fields, then, with column values added, as the model's extend infos.
        JSONObject extendInfo = JSONUtils.parseObject(info.getExtend_info());
        ContainerModel containerInfo = new ContainerModel();
        // Launch params come from the stored extend JSON, not from a column; the same object goes
        // to the container model and is read again for templateAppId.
        JSONObject launchParams = JSONUtils.getJSONObject(extendInfo, "launchParams", null);
        containerInfo.setLaunchParams(launchParams);
        containerInfo.setDownloadType(info.getAuto_install());
        appInfo.setContainerInfo(containerInfo);
        String templateAppId = JSONUtils.getString(launchParams, "templateAppId");
        String templateConfig = JSONUtils.getString(extendInfo, "templateConfig");
        // A stored templateConfig JSON string takes precedence, and templateConfigUrl is used only
        // when it is absent. In both cases a non-empty templateAppId from the launch params
        // becomes the template id.
        if (!TextUtils.isEmpty(templateConfig)) {
            TemplateConfigModel templateConfigModel = JSONUtils.parseObject(templateConfig.getBytes(), TemplateConfigModel.class);
            if (!TextUtils.isEmpty(templateAppId)) {
                templateConfigModel.setTemplateId(templateAppId);
            }
            appInfoModel.setTemplateConfig(templateConfigModel);
        } else {
            if (JSONUtils.contains(extendInfo, "templateConfigUrl")) {
                TemplateConfigModel templateConfigModel = new TemplateConfigModel();
                if (!TextUtils.isEmpty(templateAppId)) {
                    templateConfigModel.setTemplateId(templateAppId);
                }
                templateConfigModel.setExtUrl(JSONUtils.getString(extendInfo, "templateConfigUrl"));
                appInfoModel.setTemplateConfig(templateConfigModel);
            }
        }
        String plugins = info.getPlugins();
        if (!TextUtils.isEmpty(plugins)) {
            // The column holds a JSON array. Each element is turned back into a string and parsed
            // as a PluginModel, and elements that parse to null are dropped. An empty column
            // leaves plugins unset, while an array that fails to parse yields an empty list.
            JSONArray array = JSONUtils.parseArray(plugins);
            List<PluginModel> plugList = new ArrayList<>();
            if (array != null) {
                int size = array.size();
                for (int i = 0; i < size; i++) {
                    String json = array.getString(i);
                    PluginModel plug = JSONUtils.parseObject(json.getBytes(), PluginModel.class);
                    if (plug != null) {
                        plugList.add(plug);
                    }
                }
            }
            appInfoModel.setPlugins(plugList);
        }
        // These four keys are the ones infoToBean writes into extend_info, so a saved model brings
        // them back on load.
        appInfoModel.setSubPackages(JSONUtils.getJSONObject(extendInfo, "subPackages", null));
        appInfoModel.setNewSubPackages(JSONUtils.getJSONObject(extendInfo, "newSubPackages", null));
        appInfoModel.setCubePackageUrl(JSONUtils.getString(extendInfo, "cubePackageUrl", null));
        appInfoModel.setCubePackageSize(JSONUtils.getString(extendInfo, "cubeSize", null));

        if(!TextUtils.isEmpty(info.getAppkey())){
            appInfoModel.setAppKey(info.getAppkey());
        }
        if (!TextUtils.isEmpty(info.getOrigin())) {
            appInfoModel.setOrigin(info.getOrigin());
        }
        appInfo.setAppInfoModel(appInfoModel);
        // Column values go into the extend infos under the keys infoToBean reads them from, so
        // appChannel and appType survive a save and a reload.
        extendInfo.put("appChannel", info.getApp_channel());
        extendInfo.put("appType", info.getApp_type());
        extendInfo.put("appxNgSoloPackageType", info.getColPacakgeType());
        appInfo.setExtendInfos(extendInfo);

        // read permissions
        String permission = info.getApi_permission();
        // An empty permission column passes null bytes to the parser instead of parsing an empty
        // string.
        appInfo.setPermissionModel(JSONUtils.parseObject(TextUtils.isEmpty(permission) ? null : permission.getBytes(), PermissionModel.class));

        return appInfo;
    }

    /**
     * Permission and extend info are stored as JSON strings and are parsed back into objects only
     * when present.
     */
    public static PluginModel beanToPlugin(PluginInfoBean bean) {
        PluginModel plugin = new PluginModel();
        plugin.setAppId(bean.getAppId());
        plugin.setVersion(bean.getVersion());
        plugin.setPackageUrl(bean.getPackageUrl());
        plugin.setDeveloperVersion(bean.getDeveloperVersion());
        plugin.setPackageSize(bean.getPackageSize());
        plugin.setNewPackageUrl(bean.getNewPackageUrl());
        plugin.setNewPackageSize(bean.getNewPackageSize());
        if (!TextUtils.isEmpty(bean.getPermission())) {
            plugin.setPermission(JSONUtils.parseObject(bean.getPermission()));
        }
        plugin.setRequireVersion(bean.getRequireVersion());
        plugin.setAppKey(bean.getAppkey());
        if (bean.getExtendInfo() != null) {
            plugin.setExtendInfo(JSONUtils.parseObject(bean.getExtendInfo()));
        }

        return plugin;
    }

    /**
     * Fills dbBean from the model in place, creating it when null, and returns it; to update an
     * existing row, pass that row's bean.
     */
    public static AppInfoBean infoToBean(AppInfoBean dbBean, AppModel appInfo) {
        if (dbBean == null) {
            dbBean = new AppInfoBean();
        }
        AppInfoModel appInfoModel = appInfo.getAppInfoModel();
        dbBean.setName(appInfoModel.getName());
        dbBean.setApp_id(appInfoModel.getAppId());
        dbBean.setVersion(appInfoModel.getVersion());
        dbBean.setVhost(appInfoModel.getVhost());
        dbBean.setPackage_nick(appInfoModel.getDeveloperVersion());
        dbBean.setPackage_url(appInfoModel.getPackageUrl());
        dbBean.setNew_package_url(appInfoModel.getNewPackageUrl());
        dbBean.setSize(TypeUtils.parseLong(appInfoModel.getPackageSize()));
        dbBean.setNew_package_size(TypeUtils.parseLong(appInfoModel.getNewPackageSize()));
        dbBean.setApp_dsec(appInfoModel.getDesc());
        dbBean.setIcon_url(appInfoModel.getLogo());
        dbBean.setFallback_base_url(appInfoModel.getFallbackBaseUrl());
        dbBean.setNew_fallback_base_url(appInfoModel.getNewFallbackBaseUrl());
        dbBean.setMain_url(appInfoModel.getMainUrl());
        dbBean.setRelease_type(appInfoModel.getStatus());
        dbBean.setAppSubType(appInfoModel.getSubType());
        dbBean.setSlogan(appInfoModel.getSlogan());
        dbBean.setReqmode(appInfoModel.getReqmode());

        // Patch info, app key and origin are written only when non-empty, so a reused bean keeps
        // its previous values for these.
        if (!TextUtils.isEmpty(appInfoModel.getPatchInfo())) {
            dbBean.setPatch_info(appInfoModel.getPatchInfo());
        }

        // Null plugins are stored as an empty string, which beanToInfo treats as no plugins.
        if (appInfoModel.getPlugins() != null) {
            dbBean.setPlugins(JSON.toJSONString(appInfoModel.getPlugins()));
        } else {
            dbBean.setPlugins("");
        }
        // When the model has extend infos, this is that same object, so the puts below also change
        // the caller's model.
        JSONObject info = appInfo.getExtendInfos();
        if (info == null) {
            info = new JSONObject();
        }
        ContainerModel containerInfo = appInfo.getContainerInfo();
        // containerInfo must be non-null here; its launch params default to an empty object.
        JSONObject launchParams = containerInfo.getLaunchParams();
        if (launchParams == null) {
            launchParams = new JSONObject();
        }
        info.put("subPackages", appInfoModel.getSubPackages());
        info.put("newSubPackages", appInfoModel.getNewSubPackages());
        info.put("cubePackageUrl", appInfoModel.getCubePackageUrl());
        info.put("cubeSize", appInfoModel.getCubePackageSize());
        // Existing launch params in the extend infos are merged with the container's, and the
        // container's entries replace keys of the same name: {a:1,b:2} merged with {b:3} gives
        // {a:1,b:3}.
        JSONObject existLaunchParams = JSONUtils.getJSONObject(info, "launchParams", null);
        if (existLaunchParams == null) {
            info.put("launchParams", launchParams);
        } else {
            existLaunchParams.putAll(launchParams);
        }

        // The template config is stored as a JSON string under templateConfig, which beanToInfo
        // parses back; its template id also gets its own column.
        if (appInfoModel.getTemplateConfig() != null) {
            info.put("templateConfig", JSON.toJSONString(appInfoModel.getTemplateConfig()));
            dbBean.setTemplate_app_id(appInfoModel.getTemplateConfig().getTemplateId());
        }

        // Serialized after all the puts above, so extend_info contains them.
        dbBean.setExtend_info(info.toString());
        dbBean.setAuto_install(containerInfo.getDownloadType());
        // Channel and type are read from the extend infos, the reverse of beanToInfo putting them
        // there.
        dbBean.setApp_channel(JSONUtils.getInt(info, "appChannel"));
        dbBean.setApp_type(JSONUtils.getInt(info, "appType"));
        // Extend infos without a scene key get the ONLINE scene name.
        dbBean.setScene(JSONUtils.getString(info, "scene", AppInfoScene.ONLINE.name()));
        // Written only when the key exists, so a reused bean otherwise keeps its earlier solo
        // package type.
        if (JSONUtils.contains(info, "appxNgSoloPackageType")) {
            dbBean.setColPackageType(JSONUtils.getInt(info, "appxNgSoloPackageType"));
        }
        // Each save stamps the row with the user id returned by MRAccountUtil.getEncryptedUserId
        // at that moment.
        dbBean.setLocal_user_id(MRAccountUtil.getEncryptedUserId());

        if(!TextUtils.isEmpty(appInfoModel.getAppKey())){
            dbBean.setAppkey(appInfoModel.getAppKey());
        }
        if (!TextUtils.isEmpty(appInfoModel.getOrigin())) {
            dbBean.setOrigin(appInfoModel.getOrigin());
        }

        // save permissions
        dbBean.setApi_permission(appInfo.getPermissionModel() == null ? "" : JSON.toJSONString(appInfo.getPermissionModel()));

        return dbBean;
    }

    /**
     * Same in-place pattern as infoToBean. Permission and extend info are serialized only when
     * non-null, and the app key is set only when non-empty, so a reused bean keeps older values
     * for those.
     */
    public static PluginInfoBean pluginToBean(PluginInfoBean bean, PluginModel plugin) {
        if (bean == null) {
            bean = new PluginInfoBean();
        }
        // The user id is replaced on every conversion, even for a reused bean.
        bean.setUserId(MRAccountUtil.getEncryptedUserId());
        bean.setAppId(plugin.getAppId());
        bean.setVersion(plugin.getVersion());
        bean.setPackageUrl(plugin.getPackageUrl());
        bean.setDeveloperVersion(plugin.getDeveloperVersion());
        bean.setPackageSize(plugin.getPackageSize());
        bean.setNewPackageUrl(plugin.getNewPackageUrl());
        bean.setNewPackageSize(plugin.getNewPackageSize());
        if (plugin.getPermission() != null) {
            bean.setPermission(plugin.getPermission().toJSONString());
        }
        bean.setRequireVersion(plugin.getRequireVersion());
        if(!TextUtils.isEmpty(plugin.getAppKey())) {
            bean.setAppkey(plugin.getAppKey());
        }
        if (plugin.getExtendInfo() != null) {
            bean.setExtendInfo(plugin.getExtendInfo().toJSONString());
        }
        return bean;
    }
}

// Stand-in for the mPaaS legacy app info converter (not served): turns a Nebula app info record
// into the container's AppModel, read as an app info from the service is (MRResourceUtil.fromJSON),
// plus the Appx-NG package, patch and slogan fields that reader doesn't take.
package com.mpaas.mriver.resource.api.legacy;

import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.util.MRResourceUtil;

public class MRResourceLegacyUtils {

    public static AppModel oldToNXAppInfo(LegacyAppInfo info) {
        if (info == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("app_id", info.app_id);
        json.put("version", info.version);
        json.put("name", info.name);
        json.put("app_desc", info.app_dsec);
        json.put("icon_url", info.icon_url);
        json.put("vhost", info.vhost);
        json.put("main_url", info.main_url);
        json.put("package_url", info.package_url);
        json.put("size", String.valueOf(info.size));
        json.put("fallback_base_url", info.fallback_base_url);
        json.put("release_type", info.release_type);
        json.put("subType", info.subType);
        json.put("auto_install", info.auto_install);
        json.put("app_type", info.app_type);
        json.put("app_channel", info.app_channel);
        if (info.plugins != null) {
            json.put("plugins", info.plugins);
        }
        if (info.extend_info_jo != null) {
            json.put("extend_info", JSON.parseObject(info.extend_info_jo));
        }
        AppModel model = MRResourceUtil.fromJSON(json, scene(info.scene));
        if (model == null) {
            return null;
        }
        AppInfoModel appInfo = model.getAppInfoModel();
        appInfo.setNewPackageUrl(info.new_package_url);
        appInfo.setNewPackageSize(String.valueOf(info.new_size));
        appInfo.setNewFallbackBaseUrl(info.new_fallback_base_url);
        appInfo.setPatchInfo(info.patch);
        appInfo.setSlogan(info.slogan);
        return model;
    }

    private static AppInfoScene scene(String scene) {
        for (AppInfoScene value : AppInfoScene.values()) {
            if (value.name().equalsIgnoreCase(scene)) {
                return value;
            }
        }
        return AppInfoScene.ONLINE;
    }
}

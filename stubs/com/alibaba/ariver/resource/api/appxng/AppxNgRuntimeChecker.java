// Stand-in for the Ariver check of the Appx-NG runtime (not served): an app needs its Appx-NG
// solo package when its saved app info marks a solo package type (extendInfos
// "appxNgSoloPackageType", written from the app info table by BeanConverter) and names the new
// package's URL.
package com.alibaba.ariver.resource.api.appxng;

import android.text.TextUtils;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

public class AppxNgRuntimeChecker {

    public static boolean requireAppxNgSoloPackage(AppModel appModel) {
        if (appModel == null || appModel.getAppInfoModel() == null) {
            return false;
        }
        JSONObject extendInfos = appModel.getExtendInfos();
        Integer type = extendInfos == null ? null : extendInfos.getInteger("appxNgSoloPackageType");
        return type != null && type != 0
                && !TextUtils.isEmpty(appModel.getAppInfoModel().getNewPackageUrl());
    }
}

// Stand-in for the mPaaS app-info helpers (not served): an app's kind from its extended settings
// ("appType"; mini-program unless it says otherwise) and its channel ("appChannel", 0 when unset).
package com.mpaas.mriver.resource.api.appinfo;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.models.AppModel;

public class AppInfoUtil {
    public static AppType getAppType(AppModel appModel) {
        String type = appModel == null ? null : JSONUtils.getString(appModel.getExtendInfos(), "appType");
        for (AppType appType : AppType.values()) {
            if (appType.getType().equalsIgnoreCase(type)) {
                return appType;
            }
        }
        return AppType.WEB_TINY;
    }

    public static int getAppChannel(AppModel appModel) {
        return appModel == null ? 0 : JSONUtils.getInt(appModel.getExtendInfos(), "appChannel", 0);
    }
}

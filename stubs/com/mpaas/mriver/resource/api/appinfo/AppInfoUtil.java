// Stand-in for the mPaaS app-info helpers (not served): an app's kind from its extended settings
// ("appType"; mini-program unless it says otherwise) and its channel ("appChannel", 0 when unset), and version order.
package com.mpaas.mriver.resource.api.appinfo;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.RVResourceUtils;

import java.util.Comparator;

public class AppInfoUtil {
    /** Orders version strings by their numeric parts (1.2.0 before 1.10.0). */
    public static final Comparator<String> VERSION_COMPARATOR = new Comparator<String>() {
        @Override
        public int compare(String v1, String v2) {
            return RVResourceUtils.compareVersion(v1, v2);
        }
    };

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

// Stand-in for the beehive plugins' local-path helper (not served): a page names a local file of a
// type by "https://resource/<localId>.<type>" (H5ResourceHandlerUtil), and the multimedia tool
// service keeps the path of each local id.
package com.alipay.mobile.beehive.plugins.utils;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;

public class PathToLocalUtil {

    public static boolean isAPFilePath(String src, String type) {
        return src != null && src.startsWith(H5ResourceHandlerUtil.RESOURCE_PREFIX) && src.endsWith("." + type);
    }

    /** The local file path of such an address, or null when its id is unknown. */
    public static String decodeAbsPath(String src, String type) {
        if (!isAPFilePath(src, type)) {
            return null;
        }
        String localId = src.substring(H5ResourceHandlerUtil.RESOURCE_PREFIX.length(), src.length() - type.length() - 1);
        APMToolService toolService = MicroServiceUtil.getService(APMToolService.class);
        return toolService == null ? null : toolService.decodeToPath(localId);
    }
}

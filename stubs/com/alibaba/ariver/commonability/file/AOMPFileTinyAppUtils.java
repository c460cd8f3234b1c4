// Stand-in for the Ariver file ability's helpers (not served): the local ids under which a mini
// program sees the files it was handed (kept by the multimedia tool service) and the kind of file a
// MIME type names.
package com.alibaba.ariver.commonability.file;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;

public class AOMPFileTinyAppUtils {

    private static APMToolService getToolService() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(APMToolService.class.getName());
    }

    /** The local id of a file path (null without the tool service). */
    public static String encodeToLocalId(String path) {
        APMToolService service = getToolService();
        return service == null ? null : service.encodeToLocalId(path);
    }

    /** The path of a local id; what is not a known local id is taken as a path already. */
    public static String getLocalPathFromId(String localId) {
        APMToolService service = getToolService();
        String path = service == null ? null : service.decodeToPath(localId);
        return TextUtils.isEmpty(path) ? localId : path;
    }

    /** The path of a "https://resource/<localId>.<type>" address (as localIdToUrl makes them). */
    public static String transferApPathToLocalPath(String apPath) {
        if (apPath == null || !apPath.startsWith(H5ResourceHandlerUtil.RESOURCE_PREFIX)) {
            return apPath;
        }
        String localId = apPath.substring(H5ResourceHandlerUtil.RESOURCE_PREFIX.length());
        int dot = localId.indexOf('.');
        if (dot >= 0) {
            localId = localId.substring(0, dot);
        }
        return getLocalPathFromId(localId);
    }

    /** The top-level type of a MIME type ("image/png" is image, "video/mp4" video); "" for none. */
    public static String getTypeFromMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return "";
        }
        int slash = mimeType.indexOf('/');
        return (slash < 0 ? mimeType : mimeType.substring(0, slash)).trim().toLowerCase(java.util.Locale.ROOT);
    }
}

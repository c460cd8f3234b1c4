/*
 * Decides whether a file path may be accessed, and maps between local ids and file paths for the
 * file ability layer. A path inside the application's data directory is allowed only when it
 * contains an entry of the ta_saveFile_whiteList config array, while paths elsewhere are allowed.
 * The id-mapping methods look up the multimedia tool service on each call. They turn any exception
 * into false or an empty string.
 */
package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.File;
import java.io.IOException;

public class NebulaFileProxy implements RVFileAbilityProxy {

    private static final String LOG_TAG = NebulaFileProxy.class.getSimpleName();

    @Override
    public boolean hasFolderPermission(String filePath) {
        boolean folderPermission;
        try {
            // Canonical paths resolve ".." segments and symbolic links, so a path is judged by
            // where it really points rather than by how it is spelled.
            String canonicalPath = new File(filePath).getCanonicalPath();
            // The data directory is the parent of the files directory, so sibling directories such
            // as cache and shared_prefs fall under it too.
            String appDataPath = MRAppUtil.getAppContext().getFilesDir().getParentFile().getCanonicalPath();
            // Appending the separator stops a sibling directory that shares the prefix from
            // matching. With data directory /data/data/app, /data/data/app/x counts as inside, but
            // /data/data/app2/x does not.
            if (canonicalPath.equals(appDataPath) || canonicalPath.startsWith(appDataPath + File.separator)) {
                JSONArray whiteList = JSONUtils.parseArray(RVProxy.get(RVConfigService.class).getConfig("ta_saveFile_whiteList", ""));
                // no white list configured: nothing inside the app data directory is allowed
                folderPermission = false;
                if (whiteList != null) {
                    for (Object obj : whiteList) {
                        if (!(obj instanceof String))
                            continue;
                        // Matching is by substring anywhere in the canonical path, not by prefix.
                        // The first matching entry grants permission.
                        if (canonicalPath.contains((String) obj)) {
                            folderPermission = true;
                            RVLogger.d(LOG_TAG, "file.getCanonicalPath() = " + canonicalPath + " contains " + " whiteList: " + obj);
                            break;
                        }
                    }
                }
            } else {
                //装入到其他路径下的文件
                folderPermission = true;
            }

        } catch (IOException e) {
            // A path that cannot be canonicalised is refused.
            e.printStackTrace();
            folderPermission = false;
        }
        return folderPermission;
    }

    @Override
    public String getUserId() {
        return MRAccountUtil.getUserId();
    }

    @Override
    public boolean saveIdWithPath(String localId, String path) {
        try {
            APMToolService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(APMToolService.class.getName());
            // The service takes the path first and the id second, the reverse of this method's
            // parameter order.
            service.saveIdWithPath(path, localId);
            return true;
        } catch (Exception e){
            return false;
        }
    }

    @Override
    public String queryLocalIdByPath(String path) {
        try {
            APMToolService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(APMToolService.class.getName());
            // On any exception, including a failed service lookup, the empty string is returned,
            // the same as in queryPathByLocalId.
            return service.encodeToLocalId(path);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String queryPathByLocalId(String localId) {
        try {
            APMToolService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(APMToolService.class.getName());
            return service.decodeToPath(localId);
        } catch (Exception e) {
            return "";
        }
    }
}

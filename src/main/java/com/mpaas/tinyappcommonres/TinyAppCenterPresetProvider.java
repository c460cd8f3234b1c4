/*
 * Supplies the Nebula app center with a single preset tiny app. A static block registers that
 * app's id, version and empty download URL in a shared map. getH5PresetPkg wraps the map together
 * with the preset directory path, and the common-resource list and the tiny common app both report
 * the same id. The degrade list and both preset-info stream methods return null.
 */
package com.mpaas.tinyappcommonres;

import com.alipay.mobile.nebula.appcenter.H5PresetInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TinyAppCenterPresetProvider implements H5AppCenterPresetProvider {
    protected static final String providerTag = "H5AppCenterPresetProviderImpl";

    // tiny app
    protected static final String appId = "66666692";
    /**
     * Relative directory name ending in the platform separator, so a file name can be appended
     * directly.
     */
    protected static final String presetPath = "MpaasTinyAppCommonRes" + File.separator;
    /**
     * Keyed by app id and shared by every instance; each package built by getH5PresetPkg is handed
     * this same map.
     */
    protected static final Map<String, H5PresetInfo> presetInfos = new HashMap<String, H5PresetInfo>();

    static {
        H5PresetInfo appInfo = new H5PresetInfo();
        appInfo.appId = appId;
        appInfo.version = "1.14.1";
        appInfo.downloadUrl = "";
        presetInfos.put(appId, appInfo);
    }

    @Override
    public Set<String> getCommonResourceAppList() {
        // A new set is built on each call, holding only the id returned by getTinyCommonApp.
        Set<String> set = new HashSet<String>();
        set.add(getTinyCommonApp());
        return set;
    }

    @Override
    public Set<String> getEnableDegradeApp() {
        return null;
    }

    @Override
    public H5PresetPkg getH5PresetPkg() {
        H5PresetPkg pkg = new H5PresetPkg();
        pkg.setPreSetInfo(presetInfos);
        pkg.setPresetPath(presetPath);
        return pkg;
    }

    @Override
    public InputStream getPresetAppInfo() {
        return null;
    }

    @Override
    public InputStream getPresetAppInfoObject() {
        return null;
    }

    @Override
    public String getTinyCommonApp() {
        return appId;
    }

}

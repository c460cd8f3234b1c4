// Stand-in for the mPaaS Nebula app-center preset hook (not served): the offline packages an app ships
// preset, registered under this name with H5Utils.setProvider (the tree's TinyAppCenterPresetProvider).
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.appcenter.H5PresetPkg;

import java.io.InputStream;
import java.util.Set;

public interface H5AppCenterPresetProvider {
    Set<String> getCommonResourceAppList();

    Set<String> getEnableDegradeApp();

    H5PresetPkg getH5PresetPkg();

    InputStream getPresetAppInfo();

    InputStream getPresetAppInfoObject();

    String getTinyCommonApp();
}

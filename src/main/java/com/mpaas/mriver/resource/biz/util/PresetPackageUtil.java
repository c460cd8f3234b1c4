/*
 * Looks up the preset package version for an appId from the map supplied by RVResourcePresetProxy,
 * returning null when the map or the entry is missing; findInstalledVersion uses it to treat the
 * preset package as a candidate version.
 */
package com.mpaas.mriver.resource.biz.util;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;

import java.util.Map;

public final class PresetPackageUtil {
    public static String getPresetVersion(String appId) {
        String presetVersion = null;
        Map<String, RVResourcePresetProxy.PresetPackage> presetPackageMap = RVProxy.get(RVResourcePresetProxy.class).getPresetPackage();
        if (presetPackageMap != null) {
            RVResourcePresetProxy.PresetPackage presetPackage = presetPackageMap.get(appId);
            if (presetPackage != null) {
                presetVersion = presetPackage.getVersion();
            }
        }
        return presetVersion;
    }
}

// Stand-in for the Ariver map switches (not served): each switch of the map component is the container config
// "ta_map_<name>", with the map's own default when the config has none.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

public class ConfigController extends H5MapController {
    private static final String PREFIX = "ta_map_";

    public ConfigController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    protected boolean isEnabled(String key, boolean defaultValue) {
        RVConfigService configService = RVProxy.get(RVConfigService.class, true);
        if (configService == null) {
            return defaultValue;
        }
        return configService.getConfigBoolean(PREFIX + key, defaultValue);
    }

    public boolean isAutoBindPoiTap() {
        return isEnabled("autoBindPoiTap", true);
    }

    public boolean isCallDestroyOnExit() {
        return isEnabled("callDestroyOnExit", true);
    }

    public boolean isCallDestroyOnExitSync() {
        return isEnabled("callDestroyOnExitSync", false);
    }

    public boolean isDebugToolsEnabled() {
        return isEnabled("debugToolsEnabled", false);
    }

    public boolean isDoDestroyOnDead() {
        return isEnabled("doDestroyOnDead", true);
    }

    public boolean isDoNotifyRestore() {
        return isEnabled("doNotifyRestore", true);
    }

    public boolean isDoPauseOnRenderByNebula() {
        return isEnabled("doPauseOnRenderByNebula", true);
    }

    public boolean isFixIncludePointsOnLoad() {
        return isEnabled("fixIncludePointsOnLoad", true);
    }

    public boolean isFixIncludePointsWithLimitRegion() {
        return isEnabled("fixIncludePointsWithLimitRegion", true);
    }

    public boolean isFixMapCenterOnLoad() {
        return isEnabled("fixMapCenterOnLoad", true);
    }

    public boolean isFixShowMapTextOnLoad() {
        return isEnabled("fixShowMapTextOnLoad", true);
    }

    public boolean isIgnoreLatLngWithIncludePoints() {
        return isEnabled("ignoreLatLngWithIncludePoints", false);
    }

    public boolean isLimitMapMaxSize() {
        return isEnabled("limitMapMaxSize", false);
    }

    public boolean isMapAuthLocationByLbs() {
        return isEnabled("mapAuthLocationByLbs", false);
    }

    public boolean isMapAuthLocationEnabled() {
        return isEnabled("mapAuthLocationEnabled", false);
    }

    public boolean isMapDoCollisionEnabled() {
        return isEnabled("mapDoCollisionEnabled", true);
    }

    public boolean isMapMultiSensorsEnabled() {
        return isEnabled("mapMultiSensorsEnabled", false);
    }

    public boolean isMapWorldVectorEnabled() {
        return isEnabled("mapWorldVectorEnabled", false);
    }

    public boolean isMoveToLocationByTimeout() {
        return isEnabled("moveToLocationByTimeout", true);
    }

    public boolean isNotifyRegionChangeAfterRender() {
        return isEnabled("notifyRegionChangeAfterRender", true);
    }

    public boolean isPushMsgToTinyDebugPanel() {
        return isEnabled("pushMsgToTinyDebugPanel", false);
    }

    public boolean isRenderSavedLocation() {
        return isEnabled("renderSavedLocation", true);
    }

    public boolean isRestore2DEnabled() {
        return isEnabled("restore2DEnabled", true);
    }

    public boolean isShowLocationByCheck() {
        return isEnabled("showLocationByCheck", true);
    }

    public boolean isShowRouteWithCheck() {
        return isEnabled("showRouteWithCheck", true);
    }

    public boolean isShowRouteWithDash() {
        return isEnabled("showRouteWithDash", true);
    }

    public boolean isTryRegionChangeEnd() {
        return isEnabled("tryRegionChangeEnd", true);
    }
}

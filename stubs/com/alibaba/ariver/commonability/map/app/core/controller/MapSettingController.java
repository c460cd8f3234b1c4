// Stand-in for the Ariver map setting controller (not served): the last "setting" block rendered, and
// the map text switch.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.MapSetting;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;

public class MapSettingController extends H5MapController {
    public MapSetting setting;

    public MapSettingController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setShowMapText(boolean show) {
        RVAMap map = mMapContainer.getMap();
        if (map != null) {
            map.showMapText(show);
        }
    }
}

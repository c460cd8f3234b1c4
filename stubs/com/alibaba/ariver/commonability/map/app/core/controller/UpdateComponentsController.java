// Stand-in for the Ariver map components controller (not served): applies the "setting" block to the
// map's controls and gestures, and keeps the camera inside a limit region.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.MapSetting;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVUiSettings;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import java.util.List;

public class UpdateComponentsController extends H5MapController {
    public UpdateComponentsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void updateComponentsForSetting(RVAMap map, MapSetting setting) {
        mMapContainer.mapSettingController.setting = setting;
        if (map == null || setting == null) {
            return;
        }
        RVUiSettings ui = map.getUiSettings();
        if (setting.showScale != -1) {
            ui.setScaleControlsEnabled(setting.showScale == 1);
        }
        if (setting.zoomEnabled != -1) {
            ui.setZoomGesturesEnabled(setting.zoomEnabled == 1);
        }
        if (setting.scrollEnabled != -1) {
            ui.setScrollGesturesEnabled(setting.scrollEnabled == 1);
        }
        if (setting.showMapText != -1) {
            map.showMapText(setting.showMapText == 1);
        }
    }

    /** True when the region (south-west and north-east corners) was set on the map. */
    public boolean updateComponentsForLimitRegion(RVAMap map, List<Point> region) {
        if (map == null || region == null || region.size() < 2) {
            return false;
        }
        Point southWest = region.get(0);
        Point northEast = region.get(1);
        RVLatLngBounds bounds = new RVLatLngBounds.Builder(map)
                .include(new RVLatLng(map, southWest.latitude, southWest.longitude))
                .include(new RVLatLng(map, northEast.latitude, northEast.longitude))
                .build();
        map.setMapStatusLimits(bounds);
        return true;
    }
}

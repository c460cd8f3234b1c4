// Stand-in for the Ariver map include-points controller (not served): moves the camera so that all
// the given points show, inside the page's padding (dp).
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.fastjson.JSONObject;
import java.util.List;

public class IncludePointsController extends H5MapController {
    public IncludePointsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setIncludePoints(List<Point> points, JSONObject padding, boolean animate, JSONObject command) {
        RVAMap map = mMapContainer.getMap();
        if (map == null || points == null || points.size() < 2) {
            return;
        }
        RVLatLngBounds.Builder builder = new RVLatLngBounds.Builder(map);
        for (Point point : points) {
            builder.include(new RVLatLng(map, point.latitude, point.longitude));
        }
        int left = padding(padding, "left");
        int right = padding(padding, "right");
        int top = padding(padding, "top");
        int bottom = padding(padding, "bottom");
        if (animate) {
            map.animateCamera(RVCameraUpdateFactory.newLatLngBoundsRect(builder.build(), left, right, top, bottom));
        } else {
            map.moveCamera(RVCameraUpdateFactory.newLatLngBoundsRect(builder.build(), left, right, top, bottom));
        }
    }

    private int padding(JSONObject padding, String side) {
        if (padding == null || !padding.containsKey(side)) {
            return 0;
        }
        return (int) mMapContainer.metricsController.convertDp(padding.getFloatValue(side));
    }
}

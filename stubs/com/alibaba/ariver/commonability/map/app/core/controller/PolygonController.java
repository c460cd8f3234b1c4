// Stand-in for the Ariver map area controller (not served): draws the filled areas of the render data.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.Polygon;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygonOptions;
import java.util.ArrayList;
import java.util.List;

public class PolygonController extends H5MapController {
    private final List<RVPolygon> mPolygons = new ArrayList<>();

    public PolygonController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setPolygons(RVAMap map, List<Polygon> polygons) {
        clear();
        if (map == null || polygons == null) {
            return;
        }
        for (Polygon polygon : polygons) {
            if (polygon.points == null || polygon.points.size() < 3) {
                continue;
            }
            RVPolygonOptions options = new RVPolygonOptions(map);
            for (Point point : polygon.points) {
                options.add(new RVLatLng(map, point.latitude, point.longitude));
            }
            options.strokeColor(H5MapUtils.convertRGBAColor(polygon.strokeColor));
            options.fillColor(H5MapUtils.convertRGBAColor(polygon.fillColor, 0));
            if (polygon.strokeWidth != null) {
                options.strokeWidth(mMapContainer.metricsController.convertDp(polygon.strokeWidth));
            }
            RVPolygon rvPolygon = map.addPolygon(options);
            if (rvPolygon != null) {
                mPolygons.add(rvPolygon);
            }
        }
    }

    // drawn areas move with the map: a camera move changes nothing of theirs
    public void onCameraChanging(RVCameraPosition position) {
    }

    public void onCameraChanged(RVCameraPosition position, boolean finished) {
    }

    public void clear() {
        for (RVPolygon polygon : mPolygons) {
            polygon.remove();
        }
        mPolygons.clear();
    }
}

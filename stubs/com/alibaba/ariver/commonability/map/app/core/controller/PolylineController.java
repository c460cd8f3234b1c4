// Stand-in for the Ariver map line controller (not served): draws the lines of the render data and of routes.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolylineOptions;
import java.util.ArrayList;
import java.util.List;

public class PolylineController extends H5MapController {
    private final List<RVPolyline> mPolylines = new ArrayList<>();

    public PolylineController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setPolyline(RVAMap map, List<Polyline> polylines) {
        clear();
        mPolylines.addAll(addPolyline(map, polylines, false));
    }

    /** Draws the lines; a route's lines (forRoute) are kept by the caller, not cleared with the render data. */
    public List<RVPolyline> addPolyline(RVAMap map, List<Polyline> polylines, boolean forRoute) {
        List<RVPolyline> result = new ArrayList<>();
        if (map == null || polylines == null) {
            return result;
        }
        for (Polyline polyline : polylines) {
            if (polyline.points == null || polyline.points.size() < 2) {
                continue;
            }
            RVPolylineOptions options = new RVPolylineOptions(map);
            for (Point point : polyline.points) {
                options.add(new RVLatLng(map, point.latitude, point.longitude));
            }
            options.color(H5MapUtils.convertRGBAColor(polyline.color));
            if (polyline.width != null) {
                options.width(mMapContainer.metricsController.convertDp(polyline.width));
            }
            if (polyline.dottedLine != null) {
                options.setDottedLine(polyline.dottedLine);
            }
            if (polyline.zIndex != null) {
                options.zIndex(polyline.zIndex);
            }
            RVPolyline rvPolyline = map.addPolyline(options);
            if (rvPolyline != null) {
                result.add(rvPolyline);
            }
        }
        return result;
    }

    public List<RVPolyline> toAdapterPolylines(List<RVPolyline> polylines) {
        return polylines != null ? polylines : new ArrayList<RVPolyline>();
    }

    public void clear() {
        for (RVPolyline polyline : mPolylines) {
            polyline.remove();
        }
        mPolylines.clear();
    }
}

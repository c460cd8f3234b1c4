// Stand-in for the Ariver map route controller (not served): the route the page asked for, drawn again
// when the map is made anew and removed with the next render.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import java.util.ArrayList;
import java.util.List;

public class RouteSearchController extends H5MapController {
    private final List<Polyline> mRouteData = new ArrayList<>();
    private final List<RVPolyline> mRoute = new ArrayList<>();

    public RouteSearchController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void onCreate() {
        if (!mRouteData.isEmpty() && mRoute.isEmpty()) {
            restoreRoute();
        }
    }

    public void showRoute(List<Polyline> route) {
        clearRoute(null);
        if (route != null) {
            mRouteData.addAll(route);
        }
        restoreRoute();
    }

    public void restoreRoute() {
        for (RVPolyline polyline : mRoute) {
            polyline.remove();
        }
        mRoute.clear();
        mRoute.addAll(mMapContainer.polylineController.addPolyline(mMapContainer.getMap(), mRouteData, true));
    }

    public void clearRoute(H5JsCallback callback) {
        for (RVPolyline polyline : mRoute) {
            polyline.remove();
        }
        mRoute.clear();
        mRouteData.clear();
        if (callback != null) {
            callback.sendSuccess();
        }
    }
}

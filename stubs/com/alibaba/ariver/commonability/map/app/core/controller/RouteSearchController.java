// Stand-in for the Ariver map route controller (not served): the tree's route search (RouteSearchHelper)
// bound to the container's current map; a new map view gets the route again on restore, a new render
// clears it.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

public class RouteSearchController extends RouteSearchHelper {

    public RouteSearchController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void onCreate() {
        setEnv(mMapContainer.getContext(), mMapContainer.getMap(), null, null);
    }

    public void clearRoute(H5JsCallback callback) {
        clearRoute();
        if (callback != null) {
            callback.sendSuccess();
        }
    }
}

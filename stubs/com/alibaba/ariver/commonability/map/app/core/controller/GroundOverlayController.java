// Stand-in for the Ariver map ground overlay controller (not served): the render data's images laid on
// the ground; they come from the mini-program package, which this host does not load, so none is drawn.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;

public class GroundOverlayController extends H5MapController {
    public GroundOverlayController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setGroundOverlays(RVAMap map, JSONArray groundOverlays) {
        if (groundOverlays != null && !groundOverlays.isEmpty()) {
            RVLogger.d("RVEmbedMapView", "ground overlays not drawn: " + groundOverlays.size());
        }
    }
}

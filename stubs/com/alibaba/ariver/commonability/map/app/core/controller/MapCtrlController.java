// Stand-in for the Ariver map controls controller (not served): keeps the render data's controls (tappable icons over the map);
// their images come from the mini-program package, which this host does not load, so none is drawn.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;

public class MapCtrlController extends H5MapController {
    private JSONArray mControls;

    public MapCtrlController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setControls(JSONArray controls) {
        mControls = controls;
        if (controls != null && !controls.isEmpty()) {
            RVLogger.d("RVEmbedMapView", "controls not drawn: " + controls.size());
        }
    }

    public void clear() {
        mControls = null;
    }
}

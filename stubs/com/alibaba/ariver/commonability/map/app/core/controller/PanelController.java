// Stand-in for the Ariver map panels controller (not served): keeps the render data's panels (views over the map);
// their images come from the mini-program package, which this host does not load, so none is drawn.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;

public class PanelController extends H5MapController {
    private JSONArray mPanels;

    public PanelController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setPanels(JSONArray panels) {
        mPanels = panels;
        if (panels != null && !panels.isEmpty()) {
            RVLogger.d("RVEmbedMapView", "panels not drawn: " + panels.size());
        }
    }

    public void clear() {
        mPanels = null;
    }
}

// Stand-in for the Ariver map metrics (not served): page sizes in dp to pixels of the map's screen.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

public class MetricsController extends H5MapController {
    public MetricsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public float convertDp(float dp) {
        if (mMapContainer.getContext() == null) {
            return dp;
        }
        return dp * mMapContainer.getContext().getResources().getDisplayMetrics().density;
    }
}

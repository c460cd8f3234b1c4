// Stand-in for the Ariver map controller base (not served): one part of the map container's work, with
// the container it belongs to.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
public class H5MapController {
    protected final H5MapContainer mMapContainer;

    public H5MapController(H5MapContainer mapContainer) {
        mMapContainer = mapContainer;
    }

    public H5MapContainer getMapContainer() {
        return mMapContainer;
    }
}

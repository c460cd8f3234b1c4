// Stand-in for the Ariver overseas map switch (not served): tells whether the camera left the area of
// the map it has (China's bounds), which the overseas map would then show.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class GlobalMapsController extends H5MapController {
    private boolean mOutside;

    public GlobalMapsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void onCameraChangeFinish(RVCameraPosition position) {
        if (position == null || position.target == null) {
            return;
        }
        double lat = position.target.getLatitude();
        double lng = position.target.getLongitude();
        boolean outside = lat < 3.86 || lat > 53.55 || lng < 73.66 || lng > 135.05;
        if (outside != mOutside) {
            mOutside = outside;
            RVLogger.d("RVEmbedMapView", "camera " + (outside ? "left" : "back in") + " the home map area");
        }
    }
}

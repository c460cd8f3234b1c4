// Stand-in for the Ariver map compass controller (not served): shows the compass as the "setting"
// block says (showCompass 1 or 0; -1 leaves it as it is).
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;

public class CompassController extends H5MapController {
    private int mShowCompass = -1;

    public CompassController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void onCreate() {
        apply();
    }

    public void onRender(int showCompass) {
        mShowCompass = showCompass;
        apply();
    }

    /** The compass of a turned or tilted map is drawn only once the map has loaded: set it again. */
    public void fixCompassOnLoad() {
        RVAMap map = mMapContainer.getMap();
        if (map != null && mShowCompass == 1) {
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setCompassEnabled(true);
        }
    }

    private void apply() {
        RVAMap map = mMapContainer.getMap();
        if (map != null && mShowCompass != -1) {
            map.getUiSettings().setCompassEnabled(mShowCompass == 1);
        }
    }
}

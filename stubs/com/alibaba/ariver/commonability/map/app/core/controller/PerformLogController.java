// Stand-in for the Ariver map performance log (not served): the times of making, loading and first
// rendering a map, in the Ariver log.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class PerformLogController extends H5MapController {
    private static volatile long sMapCreateTime;

    public PerformLogController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public static void setMapCreateTime(long duration) {
        sMapCreateTime = duration;
    }

    public void logData(boolean is2d, long start, long end) {
        RVLogger.d("RVEmbedMapView", "perform data 2d=" + is2d + " cost=" + (end - start));
    }

    public void logMap(boolean is2d, long start, long end) {
        RVLogger.d("RVEmbedMapView", "perform map 2d=" + is2d + " create=" + sMapCreateTime + " load=" + (end - start));
    }
}

/*
 * Switches the world vector map on or off for a map view wrapper by reaching the SDK MapView it
 * holds. The call returns quietly unless the wrapper reports a 3D map SDK and its node really is
 * an SDK MapView.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.mapbox;

import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapViewInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.MapView;

public class MapBoxMapViewInvoker implements IMapBoxMapViewInvoker {
    private static final String TAG = "MapBoxMapViewInvoker";

    @Override
    public void loadWorldVectorMap(IMapView mapView, boolean load) {
        if (mapView == null || !mapView.is3dMapSdk()) {
            return;
        }
        Object obj = mapView.getSDKNode();
        if (!(obj instanceof MapView)) {
            return;
        }
        MapView nativeSDKNode = (MapView)obj;
        if (nativeSDKNode == null) {
            return;
        }
        // Any Throwable from the SDK call is logged under TAG and not rethrown, so callers never
        // see a failure here.
        try {
            nativeSDKNode.loadWorldVectorMap(load);
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
    }
}

/*
 * Switches the world vector map on or off for a texture map view wrapper. It does this by reaching
 * the SDK TextureMapView the wrapper holds, and it returns quietly unless the wrapper reports a 3D
 * map SDK and its node is a TextureMapView.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.mapbox;

import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxTextureMapViewInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.TextureMapView;

public class MapBoxTextureMapViewInvoker implements IMapBoxTextureMapViewInvoker {
    private static final String TAG = "MapBoxTextureMapViewInvoker";

    @Override
    public void loadWorldVectorMap(ITextureMapView mapView, boolean load) {
        if (mapView == null || !mapView.is3dMapSdk()) {
            return;
        }
        Object obj = mapView.getSDKNode();
        if (!(obj instanceof TextureMapView)) {
            return;
        }
        TextureMapView nativeSDKNode = (TextureMapView)obj;
        if (nativeSDKNode == null) {
            return;
        }
        // A Throwable from the SDK is only logged under TAG. The caller gets no signal that
        // loading failed.
        try {
            nativeSDKNode.loadWorldVectorMap(load);
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
    }
}

// Stand-in for the Ariver map SDK invoker (not served): turns the AMap 3D SDK's world vector map on or off.
package com.alibaba.ariver.commonability.map.sdk.impl.mapbox;

import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.MapsInitializer;

public class MapBoxMapsInitializerInvoker implements IMapBoxMapsInitializerInvoker {
    private static final String TAG = "MapBoxMapsInitializerInvoker";

    @Override
    public void loadWorldVectorMap(IMapsInitializer mapsInitializer, boolean load) {
        if (mapsInitializer == null || !mapsInitializer.is3dMapSdk()) {
            return;
        }
        try {
            MapsInitializer.loadWorldVectorMap(load);
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
    }
}

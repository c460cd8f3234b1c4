/*
 * Singleton that maps the MapSDK chosen in a MapSDKContext to the matching IMapSDKFactory held in
 * MapSDKProxyPool.
 */
package com.alibaba.ariver.commonability.map.api.sdk;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MapSDKManager {

    private static final String TAG = "MapSDKManager";

    public static final MapSDKManager INSTANCE = new MapSDKManager();

    private MapSDKManager() { }

    public IMapSDKFactory getFactoryByContext(MapSDKContext context) {
        // A null context gives null; otherwise the result is exactly what getFactoryBySDK returns
        // for the context's SDK.
        return context != null ? getFactoryBySDK(context.getMapSDK()) : null;
    }

    public IMapSDKFactory getFactoryBySDK(MapSDKContext.MapSDK mapSDK) {
        // A null SDK returns null at once.
        if (mapSDK == null) {
            return null;
        }

        IMapSDKFactory result = null;

        // Each listed value reads its own pool entry with get(true) and casts it, so whatever that
        // entry yields is returned, null included. Any enum value without a case logs an error and
        // returns null.
        switch (mapSDK) {
            case AMap2D:
                result = (IMapSDKFactory) MapSDKProxyPool.INSTANCE.aMap2DSDKFactory.get(true);
                break;
            case AMap3D:
                result = (IMapSDKFactory) MapSDKProxyPool.INSTANCE.aMap3DSDKFactory.get(true);
                break;
            case WebMap:
                result = (IMapSDKFactory) MapSDKProxyPool.INSTANCE.webMapSDKFactory.get(true);
                break;
            case Google:
                result = (IMapSDKFactory) MapSDKProxyPool.INSTANCE.googleSDKFactory.get(true);
                break;
            default:
                RVLogger.e(TAG, "map sdk factory is not found for default");
                break;
        }

        return result;
    }

}

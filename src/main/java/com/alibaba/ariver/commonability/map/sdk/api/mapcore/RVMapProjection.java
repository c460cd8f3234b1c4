/*
 * Static helpers that convert between integer x/y coordinates and longitude/latitude, using the
 * projection from the map SDK factory bound to a context. Each call looks up the factory again and
 * writes into the caller's output point. The return value reports success, and is false when no
 * factory or projection is found.
 */
package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public class RVMapProjection {
    /**
     * When no projection is available, this returns false without touching point.
     */
    public static boolean geo2LonLat(MapSDKContext mapSDKContext, int x, int y, RVDPoint point) {
        IMapProjection mapProjection = getMapProjection(mapSDKContext);
        if (mapProjection != null) {
            return mapProjection.geo2LonLat(x, y, point);
        }
        return false;
    }

    /**
     * Returns null when no factory is bound; the factory's projection may itself be null.
     */
    private static IMapProjection getMapProjection(MapSDKContext mapSDKContext) {
        IMapSDKFactory fromContext = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        if (fromContext != null) {
            return fromContext.staticMapProjection();
        }
        return null;
    }

    public static boolean lonLat2Geo(MapSDKContext mapSDKContext, double longitude, double latitude, Point point) {
        IMapProjection mapProjection = getMapProjection(mapSDKContext);
        if (mapProjection != null) {
            return mapProjection.lonLat2Geo(longitude, latitude, point);
        }
        return false;
    }
}

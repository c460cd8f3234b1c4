/*
 * Computes the straight-line distance between two points with the active SDK's static utilities.
 * It returns 0 when either point is null, when the points belong to different SDKs, or when no
 * utilities can be found.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

public class RVAMapUtils {
    public static float calculateLineDistance(RVLatLng start, RVLatLng end) {
        if (start == null || end == null) return 0.0f;
        if (start.getMapSDK() != end.getMapSDK()) return 0f;
        IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(start);
        IAMapUtils staticAMapUtils = mapSDKFactory != null ? mapSDKFactory.staticAMapUtils() : null;
        return staticAMapUtils != null ? staticAMapUtils.calculateLineDistance(start.getSDKNode(), end.getSDKNode()) : 0.0f;
    }
}

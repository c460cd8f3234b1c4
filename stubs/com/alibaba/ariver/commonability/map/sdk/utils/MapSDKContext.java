// Stand-in for the Ariver map SDK context type (not served): which map SDK an object belongs to.
package com.alibaba.ariver.commonability.map.sdk.utils;

public interface MapSDKContext {

    enum MapSDK {
        AMap2D,
        AMap3D,
        WebMap,
        Google
    }

    MapSDK getMapSDK();

    boolean is2dMapSdk();

    boolean is3dMapSdk();

    boolean isGoogleMapSdk();

    boolean isWebMapSdk();
}

// Stand-in for the Ariver map SDK wrapper base (not served): holds the SDK-neutral node (mSDKNode) and the map SDK it
// was made for (mMapSDK); a wrapper made from a node takes the node's SDK.
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKSettings;

public class RVMapSDKNode<T> implements MapSDKContext {
    protected T mSDKNode;
    protected MapSDK mMapSDK;

    public RVMapSDKNode() {
        MapSDK current = RVMapSDKSettings.INSTANCE.getCurrentSDK();
        mMapSDK = current != null ? current : MapSDK.AMap3D;
    }

    public RVMapSDKNode(MapSDK mapSDK) {
        mMapSDK = mapSDK;
    }

    public RVMapSDKNode(MapSDKContext mapSDKContext) {
        mMapSDK = mapSDKContext != null ? mapSDKContext.getMapSDK() : null;
    }

    public RVMapSDKNode(T sdkNode, MapSDKContext mapSDKContext) {
        this(mapSDKContext);
        mSDKNode = sdkNode;
    }

    public T getSDKNode() {
        return mSDKNode;
    }

    @Override
    public MapSDK getMapSDK() {
        return mMapSDK;
    }

    @Override
    public boolean is2dMapSdk() {
        return mMapSDK == MapSDK.AMap2D;
    }

    @Override
    public boolean is3dMapSdk() {
        return mMapSDK == MapSDK.AMap3D;
    }

    @Override
    public boolean isGoogleMapSdk() {
        return mMapSDK == MapSDK.Google;
    }

    @Override
    public boolean isWebMapSdk() {
        return mMapSDK == MapSDK.WebMap;
    }
}

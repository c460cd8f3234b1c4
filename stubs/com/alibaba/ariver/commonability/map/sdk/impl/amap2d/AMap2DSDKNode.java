// Stand-in for the Ariver AMap 2D adapter base (not served): wraps one object of the AMap 2D SDK.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public class AMap2DSDKNode<T> implements IMapSDKNode<T> {
    protected T mSDKNode;

    public AMap2DSDKNode(T sdkNode) {
        mSDKNode = sdkNode;
    }

    @Override
    public T getSDKNode() {
        return mSDKNode;
    }

    @Override
    public MapSDK getMapSDK() {
        return MapSDK.AMap2D;
    }

    @Override
    public boolean is2dMapSdk() {
        return true;
    }

    @Override
    public boolean is3dMapSdk() {
        return false;
    }

    @Override
    public boolean isGoogleMapSdk() {
        return false;
    }

    @Override
    public boolean isWebMapSdk() {
        return false;
    }
}

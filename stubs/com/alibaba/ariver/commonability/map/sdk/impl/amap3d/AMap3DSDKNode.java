// Stand-in for the Ariver AMap 3D adapter base (not served): wraps one object of the AMap 3D SDK.
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public class AMap3DSDKNode<T> implements IMapSDKNode<T> {
    protected T mSDKNode;

    public AMap3DSDKNode(T sdkNode) {
        mSDKNode = sdkNode;
    }

    @Override
    public T getSDKNode() {
        return mSDKNode;
    }

    @Override
    public MapSDK getMapSDK() {
        return MapSDK.AMap3D;
    }

    @Override
    public boolean is2dMapSdk() {
        return false;
    }

    @Override
    public boolean is3dMapSdk() {
        return true;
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

// Stand-in for the Ariver AMap 2D adapter CameraPositionImpl (not served): the 3D one of the tree over com.amap.api.maps2d.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class CameraPositionImpl extends AMap2DSDKNode<CameraPosition> implements ICameraPosition<CameraPosition> {
    public CameraPositionImpl(ILatLng<LatLng> target, float zoom, float tilt, float bearing) {
        super(new CameraPosition(target.getSDKNode(), zoom, tilt, bearing));
    }

    public CameraPositionImpl(CameraPosition cameraPosition) {
        super(cameraPosition);
    }

    @Override
    public float bearing() {
        if (mSDKNode != null) {
            return mSDKNode.bearing;
        }
        return 0;
    }

    @Override
    public boolean isAbroad() {
        if (mSDKNode != null) {
            return mSDKNode.isAbroad;
        }
        return false;
    }

    @Override
    public ILatLng target() {
        if (mSDKNode != null && mSDKNode.target != null) {
            return new LatLngImpl(mSDKNode.target);
        }
        return null;
    }

    @Override
    public float tilt() {
        if (mSDKNode != null) {
            return mSDKNode.tilt;
        }
        return 0;
    }

    @Override
    public float zoom() {
        if (mSDKNode != null) {
            return mSDKNode.zoom;
        }
        return 0;
    }
}

/*
 * Wraps a web CameraPosition and exposes its bearing, tilt, zoom, abroad flag and target through
 * ICameraPosition, returning zero, false or null for each when no node is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.map.web.model.CameraPosition;
import com.alipay.mobile.map.web.model.LatLng;

public class CameraPositionImpl extends WebMapSDKNode<CameraPosition> implements ICameraPosition<CameraPosition> {

    public CameraPositionImpl(ILatLng<LatLng> target, float zoom, float tilt, float bearing) {
        // target must be non-null, because its SDK node is read here to build the new web camera
        // position.
        super(new CameraPosition(target.getSDKNode(), zoom, tilt, bearing));
    }

    public CameraPositionImpl(CameraPosition sdkNode) {
        super(sdkNode);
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
        if (mSDKNode != null) {
            // Each call builds a new LatLngImpl around the node's target; null comes back when
            // either the node or its target is missing.
            if (mSDKNode.target != null) {
                return new LatLngImpl(mSDKNode.target);
            }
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

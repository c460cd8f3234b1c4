// Stand-in for the Ariver AMap 2D adapter LatLngImpl (not served): the 3D one of the tree over com.amap.api.maps2d.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.LatLng;

public class LatLngImpl extends AMap2DSDKNode<LatLng> implements ILatLng<LatLng> {
    public LatLngImpl(double latitude, double longitude) {
        super(new LatLng(latitude, longitude));
    }

    public LatLngImpl(LatLng latLng) {
        super(latLng);
    }

    @Override
    public double latitude() {
        if (mSDKNode != null) {
            return mSDKNode.latitude;
        }
        return 0;
    }

    @Override
    public double longitude() {
        if (mSDKNode != null) {
            return mSDKNode.longitude;
        }
        return 0;
    }
}

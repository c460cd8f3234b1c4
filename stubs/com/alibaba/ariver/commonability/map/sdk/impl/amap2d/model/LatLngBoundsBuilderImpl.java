// Stand-in for the Ariver AMap 2D adapter LatLngBoundsBuilderImpl (not served): builds AMap bounds from the points it includes.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public class LatLngBoundsBuilderImpl extends AMap2DSDKNode<LatLngBounds.Builder> implements ILatLngBounds.IBuilder<LatLngBounds.Builder> {
    public LatLngBoundsBuilderImpl() {
        super(new LatLngBounds.Builder());
    }

    @Override
    public ILatLngBounds build() {
        return new LatLngBoundsImpl(mSDKNode.build());
    }

    @Override
    public ILatLngBounds.IBuilder<LatLngBounds.Builder> include(ILatLng latLng) {
        if (latLng != null && latLng.getSDKNode() instanceof LatLng) {
            mSDKNode.include((LatLng) latLng.getSDKNode());
        }
        return this;
    }
}

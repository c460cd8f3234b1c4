// Stand-in for the Ariver AMap 2D adapter GroundOverlayOptionsImpl (not served): the options of a new AMap ground overlay.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLngBounds;

public class GroundOverlayOptionsImpl extends AMap2DSDKNode<GroundOverlayOptions> implements IGroundOverlayOptions<GroundOverlayOptions> {
    public GroundOverlayOptionsImpl() {
        super(new GroundOverlayOptions());
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> anchor(float u, float v) {
        mSDKNode.anchor(u, v);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> bearing(float bearing) {
        mSDKNode.bearing(bearing);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> image(IBitmapDescriptor image) {
        if (image != null && image.getSDKNode() instanceof BitmapDescriptor) {
            mSDKNode.image((BitmapDescriptor) image.getSDKNode());
        }
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> positionFromBounds(ILatLngBounds bounds) {
        if (bounds != null && bounds.getSDKNode() instanceof LatLngBounds) {
            mSDKNode.positionFromBounds((LatLngBounds) bounds.getSDKNode());
        }
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> transparency(float transparency) {
        mSDKNode.transparency(transparency);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> visible(boolean visible) {
        mSDKNode.visible(visible);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }
}

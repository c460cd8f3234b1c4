// Stand-in for the Ariver AMap 2D adapter CircleOptionsImpl (not served): the options of a new AMap circle.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;

public class CircleOptionsImpl extends AMap2DSDKNode<CircleOptions> implements ICircleOptions<CircleOptions> {
    public CircleOptionsImpl() {
        super(new CircleOptions());
    }

    @Override
    public ICircleOptions<CircleOptions> center(ILatLng center) {
        if (center != null && center.getSDKNode() instanceof LatLng) {
            mSDKNode.center((LatLng) center.getSDKNode());
        }
        return this;
    }

    @Override
    public ICircleOptions<CircleOptions> fillColor(int color) {
        mSDKNode.fillColor(color);
        return this;
    }

    @Override
    public ICircleOptions<CircleOptions> radius(double radius) {
        mSDKNode.radius(radius);
        return this;
    }

    @Override
    public ICircleOptions<CircleOptions> strokeColor(int color) {
        mSDKNode.strokeColor(color);
        return this;
    }

    @Override
    public ICircleOptions<CircleOptions> strokeWidth(float width) {
        mSDKNode.strokeWidth(width);
        return this;
    }
}

// Stand-in for the Ariver AMap 2D adapter PolygonOptionsImpl (not served): the options of a new AMap polygon.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.PolygonOptions;

public class PolygonOptionsImpl extends AMap2DSDKNode<PolygonOptions> implements IPolygonOptions<PolygonOptions> {
    public PolygonOptionsImpl() {
        super(new PolygonOptions());
    }

    @Override
    public IPolygonOptions<PolygonOptions> add(ILatLng point) {
        if (point != null && point.getSDKNode() instanceof LatLng) {
            mSDKNode.add((LatLng) point.getSDKNode());
        }
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> fillColor(int color) {
        mSDKNode.fillColor(color);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeColor(int color) {
        mSDKNode.strokeColor(color);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeWidth(float width) {
        mSDKNode.strokeWidth(width);
        return this;
    }
}

// Stand-in for the Ariver AMap 2D adapter ProjectionImpl (not served): screen points to coordinates and back through the AMap projection.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.VisibleRegionImpl;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.VisibleRegion;

public class ProjectionImpl extends AMap2DSDKNode<Projection> implements IProjection<Projection> {
    public ProjectionImpl(Projection projection) {
        super(projection);
    }

    @Override
    public ILatLng fromScreenLocation(Point point) {
        if (mSDKNode == null) {
            return null;
        }
        LatLng latLng = mSDKNode.fromScreenLocation(point);
        return latLng != null ? new LatLngImpl(latLng) : null;
    }

    @Override
    public IVisibleRegion getVisibleRegion() {
        if (mSDKNode == null) {
            return null;
        }
        VisibleRegion region = mSDKNode.getVisibleRegion();
        return region != null ? new VisibleRegionImpl(region) : null;
    }

    @Override
    public Point toScreenLocation(ILatLng latLng) {
        Object node = latLng != null ? latLng.getSDKNode() : null;
        if (mSDKNode == null || !(node instanceof LatLng)) {
            return null;
        }
        return mSDKNode.toScreenLocation((LatLng) node);
    }
}

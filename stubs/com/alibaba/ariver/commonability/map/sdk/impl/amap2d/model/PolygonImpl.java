// Stand-in for the Ariver AMap 2D adapter PolygonImpl (not served): the 3D one of the tree over com.amap.api.maps2d.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.Polygon;

import java.util.ArrayList;
import java.util.List;

public class PolygonImpl extends AMap2DSDKNode<Polygon> implements IPolygon<Polygon> {

    public PolygonImpl(Polygon polygon) {
        super(polygon);
    }

    @Override
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public void setFillColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.setFillColor(color);
        }
    }

    @Override
    public void setPoints(List<ILatLng> list) {
        if (list == null) {
            return;
        }
        if (mSDKNode != null) {
            List latLngs = new ArrayList<>();
            for (ILatLng latLng : list) {
                latLngs.add(latLng.getSDKNode());
            }
            mSDKNode.setPoints(latLngs);
        }
    }

    @Override
    public void setStrokeColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeColor(color);
        }
    }

    @Override
    public void setStrokeWidth(float width) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeWidth(width);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.setZIndex(zIndex);
        }
    }

}

/*
 * Adapts a web Polygon to IPolygon, forwarding style, visibility, z-order, removal and point
 * updates to the wrapped node and skipping every call when no node is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.map.web.model.Polygon;

import java.util.ArrayList;
import java.util.List;

public class PolygonImpl extends WebMapSDKNode<Polygon> implements IPolygon<Polygon> {
    public PolygonImpl(Polygon sdkNode) {
        super(sdkNode);
    }

    @Override
    public boolean isVisible() {
        // False both when no node is wrapped and when the polygon is hidden.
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
    public void setFillColor(int fillColor) {
        if (mSDKNode != null) {
            mSDKNode.setFillColor(fillColor);
        }
    }

    @Override
    public void setPoints(List<ILatLng> points) {
        // A null list leaves the current points untouched; an empty list is passed on as an empty
        // list, clearing nothing here itself.
        if (mSDKNode != null) {
            if (points != null) {
                // Raw list because elements are whatever getSDKNode returns; unlike the marker
                // setters no instanceof filter is applied, so every element's node is passed on in
                // order, e.g. points A, B become [A's node, B's node].
                List latLngList = new ArrayList<>();
                for (ILatLng latLng : points) {
                    latLngList.add(latLng.getSDKNode());
                }
                mSDKNode.setPoints(latLngList);
            }
        }
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeColor(strokeColor);
        }
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeWidth(strokeWidth);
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

/*
 * Wraps a polygon already drawn by the map SDK and forwards visibility, removal, colours, stroke
 * width, z-order and vertex updates to it, doing nothing when no SDK node exists.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 多边形对象，由多组点连成的线围和多边形，用于地图展示
 * RV:APMap-Polygon wrapper for ALL
 */
public class RVPolygon extends RVMapSDKNode<IPolygon> {
    private static final String TAG = "RVPolygon";
    public RVPolygon(IPolygon sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public boolean isVisible() {
        return mSDKNode != null && mSDKNode.isVisible();
    }

    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }

    }

    public void setFillColor(int fillColor) {
        if (mSDKNode != null) {
            mSDKNode.setFillColor(fillColor);
        }
    }

    /**
     * Each point is unwrapped to its SDK node into a fresh list in the same order, e.g. three
     * RVLatLng become three ILatLng passed in one call; elements must not be null, while a null
     * list or missing node is a no-op.
     */
    public void setPoints(List<RVLatLng> points) {
        if (points == null) {
            return;
        }
        if (mSDKNode != null) {
            List<ILatLng> sdkPoints = new ArrayList<>();
            for (RVLatLng point : points) {
                sdkPoints.add(point.getSDKNode());
            }
            mSDKNode.setPoints(sdkPoints);
        }
    }

    public void setStrokeColor(int strokeColor) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeColor(strokeColor);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeWidth(strokeWidth);
        }
    }

    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    public void setZIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.setZIndex(zIndex);
        }
    }
}

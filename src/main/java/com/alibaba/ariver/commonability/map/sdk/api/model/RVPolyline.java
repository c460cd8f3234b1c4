/*
 * Wraps a map SDK polyline so callers work with RVLatLng points and RVBitmapDescriptor textures
 * instead of SDK types. Every method first checks the wrapped node and becomes a no-op, or returns
 * an empty list or false, when it is null.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

public class RVPolyline extends RVMapSDKNode<IPolyline> {
    private static final String TAG = "RVPolyline";

    public RVPolyline(IPolyline sdkNode) {
        super(sdkNode, sdkNode);

        // A null node is only logged, and the object stays usable; each later call falls back to
        // its null-node result.
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * Builds a fresh list on every call, so edits to it never reach the SDK line; null SDK points
     * are dropped, so three source points with one null give two.
     */
    public List<RVLatLng> getPoints() {
        List<RVLatLng> points = new ArrayList<>();
        if (mSDKNode != null) {
            List<ILatLng> srcPoints = mSDKNode.getPoints();
            if (srcPoints != null) {
                for (ILatLng iLatLng : srcPoints) {
                    if (iLatLng == null) {
                        continue;
                    }
                    points.add(new RVLatLng(iLatLng));
                }
            }
        }

        return points;
    }

    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }

        return false;
    }

    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    public void setCustomTexture(RVBitmapDescriptor rvBitmapDescriptor) {
        if (mSDKNode != null && rvBitmapDescriptor != null) {
            mSDKNode.setCustomTexture(rvBitmapDescriptor.getSDKNode());
        }
    }

    public void setPoints(List<RVLatLng> points) {
        if (points == null) {
            return;
        }

        if (mSDKNode != null) {
            List<ILatLng> destPoints = new ArrayList<>();
            for (RVLatLng rvLatLng : points) {
                destPoints.add(rvLatLng.getSDKNode());
            }

            mSDKNode.setPoints(destPoints);
        }
    }

    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }
}

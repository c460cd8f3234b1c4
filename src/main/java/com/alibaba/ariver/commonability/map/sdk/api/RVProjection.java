/*
 * Converts between screen points and coordinates for one map's projection and exposes its visible
 * region, wrapping SDK results in RV model types. A null projection only triggers a warning; every
 * method then returns null, as it also does for a null point or coordinate.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVVisibleRegion;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVProjection extends RVMapSDKNode<IProjection> {
    private static final String TAG = "RVProjection";

    public RVProjection(IProjection iProjection) {
        super(iProjection, iProjection);

        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public RVLatLng fromScreenLocation(Point point) {
        if (mSDKNode != null && point != null) {
            ILatLng fromScreenLocation = mSDKNode.fromScreenLocation(point);
            if (fromScreenLocation != null) return new RVLatLng(fromScreenLocation);
        }
        return null;
    }

    public RVVisibleRegion getVisibleRegion() {
        if (mSDKNode != null) {
            IVisibleRegion visibleRegion = mSDKNode.getVisibleRegion();
            if (visibleRegion != null) return new RVVisibleRegion(visibleRegion);
        }
        return null;
    }

    /**
     * Returns the SDK's Point as is; unlike the other two methods, no RV wrapper is created.
     */
    public Point toScreenLocation(RVLatLng latLng) {
        if (mSDKNode != null && latLng != null)
            return mSDKNode.toScreenLocation(latLng.getSDKNode());
        return null;
    }
}

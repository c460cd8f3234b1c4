/*
 * Wraps an SDK rectangle of coordinates and the builder that makes one. The builder gets an SDK
 * builder from the factory for its context, include() feeds it points unwrapped from RVLatLng, and
 * build() wraps the finished rectangle. Corners come back as new RVLatLng wrappers.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * 经纬度矩形区域，由东北角和西南角坐标确定
 * RV:APMap-LatLng bounds wrapper for ALL
 */
public class RVLatLngBounds extends RVMapSDKNode<ILatLngBounds> {
    private static final String TAG = "RVLatLngBounds";
    public RVLatLngBounds(ILatLngBounds sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * A new wrapper is made on every call; null is returned when either this wrapper or the SDK
     * has no corner.
     */
    public RVLatLng northeast() {
        if (mSDKNode != null) {
            ILatLng sdkLatLng = mSDKNode.northeast();
            return sdkLatLng != null ? new RVLatLng(sdkLatLng) : null;
        } else {
            return null;
        }
    }

    public RVLatLng southwest() {
        if (mSDKNode != null) {
            ILatLng sdkLatLng = mSDKNode.southwest();
            return sdkLatLng != null ? new RVLatLng(sdkLatLng) : null;
        } else {
            return null;
        }
    }

    public static class Builder extends RVMapSDKNode<ILatLngBounds.IBuilder> {
        public Builder(MapSDKContext sdkNode) {
            super(sdkNode);
            IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkNode);
            mSDKNode = factory == null ? null : factory.newLatLngBoundsBuilder();
        }

        /**
         * Returns null instead of an empty bounds when no SDK builder exists or it builds nothing.
         */
        public RVLatLngBounds build() {
            if (mSDKNode != null) {
                ILatLngBounds sdkLatLngBounds = mSDKNode.build();
                return sdkLatLngBounds != null ? new RVLatLngBounds(sdkLatLngBounds) : null;
            } else {
                return null;
            }
        }

        /**
         * Null points, or calls on a builder without an SDK node, are skipped but still return
         * this so chains keep going.
         */
        public Builder include(RVLatLng include) {
            if (mSDKNode != null && include != null) {
                mSDKNode.include(include.getSDKNode());
            }
            return this;
        }
    }
}

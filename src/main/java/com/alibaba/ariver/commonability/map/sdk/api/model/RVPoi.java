/*
 * Wraps a point of interest reported by the map SDK, exposing its id, name and coordinate, with
 * null or 0 returned when there is no SDK node.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;

/**
 * RV:APMap-Poi wrapper for ALL
 */
public class RVPoi extends RVMapSDKNode<IPoi> {

    public RVPoi(IPoi sdkNode) {
        super(sdkNode, sdkNode);
    }

    public int describeContents() {
        return mSDKNode != null ? mSDKNode.describeContents() : 0;
    }

    /**
     * Wraps the coordinate anew on each call, or returns null if either the node or its coordinate
     * is missing.
     */
    public RVLatLng getCoordinate() {
        if (mSDKNode != null) {
            ILatLng sdkLatLng = mSDKNode.getCoordinate();
            return sdkLatLng != null ? new RVLatLng(sdkLatLng) : null;
        } else {
            return null;
        }
    }

    public String getName() {
        return mSDKNode != null ? mSDKNode.getName() : null;
    }

    public String getPoiId() {
        return mSDKNode != null ? mSDKNode.getPoiId() : null;
    }
}

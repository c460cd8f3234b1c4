/*
 * Builds the settings for a new polygon as a fluent wrapper around options from the context's SDK
 * factory. Vertices are appended one add() at a time, and fill, stroke colour and width are set
 * alongside. Each method returns this and skips its work when there are no SDK options.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * RV:APMap-PolygonOptions wrapper for ALL
 */
public class RVPolygonOptions extends RVMapSDKNode<IPolygonOptions> {
    private static final String TAG = "RVPolygonOptions";

    /**
     * A null context or missing factory leaves no options, so the whole chain becomes a no-op.
     */
    public RVPolygonOptions(MapSDKContext sdkNode) {
        super(sdkNode);
        IMapSDKFactory factory;
        if (sdkNode == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkNode);
        mSDKNode = factory == null ? null : factory.newPolygonOptions();
    }

    /**
     * Vertices keep call order; a null point is skipped and does not take a slot.
     */
    public RVPolygonOptions add(RVLatLng point) {
        if (mSDKNode != null && point != null) {
            mSDKNode.add(point.getSDKNode());
        }
        return this;
    }

    public RVPolygonOptions fillColor(int fillColor) {
        if (mSDKNode != null) {
            mSDKNode.fillColor(fillColor);
        }
        return this;
    }

    public RVPolygonOptions strokeColor(int strokeColor) {
        if (mSDKNode != null) {
            mSDKNode.strokeColor(strokeColor);
        }
        return this;
    }

    public RVPolygonOptions strokeWidth(float width) {
        if (mSDKNode != null) {
            mSDKNode.strokeWidth(width);
        }
        return this;
    }
}

/*
 * Fluent builder for circle options, backed by an SDK circle-options node created through the
 * context's factory. Every setter returns this so calls can chain. With no node, because the
 * context was null or no factory was found, the setters do nothing, and a chain on a failed
 * builder finishes silently.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVCircleOptions extends RVMapSDKNode<ICircleOptions> {
    private static final String TAG = "RVCircleOptions";

    public RVCircleOptions(MapSDKContext mapSDKContext) {
        super(mapSDKContext);
        // A null context skips the factory lookup, leaving mSDKNode as the base constructor set
        // it.
        if (mapSDKContext == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        IMapSDKFactory fromContext = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        this.mSDKNode = fromContext != null ? fromContext.newCircleOptions() : null;
    }

    /**
     * A null centre is ignored, so any centre set earlier is kept.
     */
    public RVCircleOptions center(RVLatLng latLng) {
        if (!(this.mSDKNode == null || latLng == null)) {
            this.mSDKNode.center(latLng.getSDKNode());
        }
        return this;
    }

    public RVCircleOptions fillColor(int color) {
        if (this.mSDKNode != null) {
            this.mSDKNode.fillColor(color);
        }
        return this;
    }

    /**
     * The radius reaches the SDK unchanged; this wrapper applies no range check.
     */
    public RVCircleOptions radius(double radius) {
        if (this.mSDKNode != null) {
            this.mSDKNode.radius(radius);
        }
        return this;
    }

    public RVCircleOptions strokeColor(int color) {
        if (this.mSDKNode != null) {
            this.mSDKNode.strokeColor(color);
        }
        return this;
    }

    /**
     * The width is forwarded unchanged, like the colours above.
     */
    public RVCircleOptions strokeWidth(float width) {
        if (this.mSDKNode != null) {
            this.mSDKNode.strokeWidth(width);
        }
        return this;
    }
}

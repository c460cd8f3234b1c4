/*
 * Collects settings for a marker before it is added, as a fluent builder around the options object
 * the context's SDK factory creates. Every setter returns this and does nothing when no SDK
 * options exist, so a chain such as anchor(0.5f, 1f).title(...) never breaks on a missing node.
 * Values are forwarded unchanged.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * RV:APMap-MarkerOptions wrapper for ALL
 */
public class RVMarkerOptions extends RVMapSDKNode<IMarkerOptions> {
    private static final String TAG = "RVMarkerOptions";
    /**
     * With a null context the wrapper is left without SDK options and each later call becomes a
     * no-op; a missing factory has the same effect.
     */
    public RVMarkerOptions(MapSDKContext sdkNode) {
        super(sdkNode);
        IMapSDKFactory factory;
        if (sdkNode == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkNode);
        mSDKNode = factory == null ? null : factory.newMarkerOptions();
    }

    public RVMarkerOptions anchor(float u, float v) {
        if (mSDKNode != null) {
            mSDKNode.anchor(u, v);
        }
        return this;
    }

    public RVMarkerOptions draggable(boolean draggable) {
        if (mSDKNode != null) {
            mSDKNode.draggable(draggable);
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (mSDKNode != null) {
            mSDKNode.equals(obj);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (mSDKNode != null) {
            mSDKNode.hashCode();
        }
        return super.hashCode();
    }

    /**
     * Null icons are skipped, leaving any icon set earlier in place; otherwise the descriptor's
     * SDK node is passed.
     */
    public RVMarkerOptions icon(RVBitmapDescriptor icon) {
        if (mSDKNode != null && icon != null) {
            mSDKNode.icon(icon.getSDKNode());
        }
        return this;
    }

    /**
     * Same rule for positions: a null point is skipped and the SDK receives the unwrapped point,
     * already converted for 2D SDKs when it was built.
     */
    public RVMarkerOptions position(RVLatLng position) {
        if (mSDKNode != null && position != null) {
            mSDKNode.position(position.getSDKNode());
        }
        return this;
    }

    public RVMarkerOptions setFlat(boolean flat) {
        if (mSDKNode != null) {
            mSDKNode.setFlat(flat);
        }
        return this;
    }

    public RVMarkerOptions snippet(String snippet) {
        if (mSDKNode != null) {
            mSDKNode.snippet(snippet);
        }
        return this;
    }

    public RVMarkerOptions title(String title) {
        if (mSDKNode != null) {
            mSDKNode.title(title);
        }
        return this;
    }

    public RVMarkerOptions visible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.visible(visible);
        }
        return this;
    }

    public RVMarkerOptions zIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }
}

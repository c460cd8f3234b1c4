/*
 * Builder for polyline settings that forwards each call to an options object made by the SDK
 * factory matched to the given context. Every setter returns this for chaining. When no context or
 * factory was found, each setter does nothing, so a chain still completes but configures nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

public class RVPolylineOptions extends RVMapSDKNode<IPolylineOptions> {
    private static final String TAG = "RVPolylineOptions";

    public RVPolylineOptions(MapSDKContext context) {
        super(context);
        // With no context the constructor returns before any factory lookup, so no options node is
        // created here.
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }

        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        // A factory missing for this context leaves the node null rather than throwing.
        mSDKNode = factory != null ? factory.newPolylineOptions() : null;
    }

    public RVPolylineOptions add(RVLatLng latLng) {
        if (mSDKNode != null && latLng != null) {
            mSDKNode.add(latLng.getSDKNode());
        }

        return this;
    }

    public RVPolylineOptions addAll(List<RVLatLng> points) {
        if (mSDKNode != null && points != null) {
            // Null entries are skipped and the rest go to the SDK in one addAll call in their
            // original order; a null list skips the call entirely.
            List<ILatLng> options = new ArrayList<>();
            for (RVLatLng rvLatLng : points) {
                if (rvLatLng == null) {
                    continue;
                }
                options.add(rvLatLng.getSDKNode());
            }
            mSDKNode.addAll(options);
        }

        return this;
    }

    public RVPolylineOptions color(int color) {
        if (mSDKNode != null) {
            mSDKNode.color(color);
        }

        return this;
    }

    /**
     * The list goes to the SDK unchanged, null included, with no checking here.
     */
    public RVPolylineOptions colorValues(List<Integer> colors) {
        if (mSDKNode != null) {
            mSDKNode.colorValues(colors);
        }

        return this;
    }

    public RVPolylineOptions setCustomTexture(RVBitmapDescriptor descriptor) {
        if (mSDKNode != null && descriptor != null) {
            mSDKNode.setCustomTexture(descriptor.getSDKNode());
        }

        return this;
    }

    public RVPolylineOptions setDottedLine(boolean dottedLine) {
        if (mSDKNode != null) {
            mSDKNode.setDottedLine(dottedLine);
        }

        return this;
    }

    public RVPolylineOptions width(float width) {
        if (mSDKNode != null) {
            mSDKNode.width(width);
        }

        return this;
    }

    public RVPolylineOptions zIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }

        return this;
    }
}

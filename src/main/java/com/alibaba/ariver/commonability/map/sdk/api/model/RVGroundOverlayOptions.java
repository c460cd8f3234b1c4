/*
 * Fluent builder for ground-overlay options, backed by an SDK node from the context's factory:
 * image, placement from bounds, anchor, bearing, transparency, visibility and z-index. Every
 * setter returns this. Without a node, because the context was null or no factory was found, each
 * setter does nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVGroundOverlayOptions extends RVMapSDKNode<IGroundOverlayOptions> {
	private static final String TAG = "RVGroundOverlayOptions";

	public RVGroundOverlayOptions(MapSDKContext mapSDKContext) {
		super(mapSDKContext);
		if (mapSDKContext == null) {
			RVLogger.w(TAG, "sdk context is null for default");
			return;
		}
		IMapSDKFactory fromContext = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
		this.mSDKNode = fromContext != null ? fromContext.newGroundOverlayOptions() : null;
	}

	/**
	 * The u and v values reach the SDK unchecked; their range is left to the SDK.
	 */
	public RVGroundOverlayOptions anchor(float u, float v) {
		if (this.mSDKNode != null) {
			this.mSDKNode.anchor(u, v);
		}
		return this;
	}

	public RVGroundOverlayOptions bearing(float bearing) {
		if (this.mSDKNode != null) {
			this.mSDKNode.bearing(bearing);
		}
		return this;
	}

	/**
	 * A null descriptor is ignored, keeping any image set earlier.
	 */
	public RVGroundOverlayOptions image(RVBitmapDescriptor descriptor) {
		if (!(this.mSDKNode == null || descriptor == null)) {
			this.mSDKNode.image(descriptor.getSDKNode());
		}
		return this;
	}

	/**
	 * The placement comes from the bounds' SDK node; null bounds leave the earlier placement in
	 * place.
	 */
	public RVGroundOverlayOptions positionFromBounds(RVLatLngBounds bounds) {
		if (!(this.mSDKNode == null || bounds == null)) {
			this.mSDKNode.positionFromBounds(bounds.getSDKNode());
		}
		return this;
	}

	/**
	 * The value is forwarded as given, with no clamping in this wrapper.
	 */
	public RVGroundOverlayOptions transparency(float transparency) {
		if (this.mSDKNode != null) {
			this.mSDKNode.transparency(transparency);
		}
		return this;
	}

	public RVGroundOverlayOptions visible(boolean visible) {
		if (this.mSDKNode != null) {
			this.mSDKNode.visible(visible);
		}
		return this;
	}

	/**
	 * The z-index is passed through unchanged; drawing order is decided by the SDK.
	 */
	public RVGroundOverlayOptions zIndex(float zIndex) {
		if (this.mSDKNode != null) {
			this.mSDKNode.zIndex(zIndex);
		}
		return this;
	}
}

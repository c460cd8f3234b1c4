/*
 * Wraps an SDK ground-overlay node so that it can be shown, hidden, given a new image or removed.
 * Each call does nothing when the node is null.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVGroundOverlay extends RVMapSDKNode<IGroundOverlay> {
	private static final String TAG = "RVGroundOverlay";

	public RVGroundOverlay(IGroundOverlay overlay) {
		super(overlay, overlay);
		if (this.mSDKNode == null) {
			RVLogger.w(TAG, "sdk node is null");
		}
	}

	public boolean isVisible() {
		if (this.mSDKNode != null) {
			return this.mSDKNode.isVisible();
		}
		return false;
	}

	/**
	 * The node stays referenced after remove, so later calls still reach it.
	 */
	public void remove() {
		if (this.mSDKNode != null) {
			this.mSDKNode.remove();
		}
	}

	/**
	 * A null descriptor is ignored. Unlike the other methods, SDK errors while setting the image
	 * are logged rather than thrown.
	 */
	public void setImage(RVBitmapDescriptor descriptor) {
		if (this.mSDKNode != null && descriptor != null) {
			try {
				this.mSDKNode.setImage(descriptor.getSDKNode());
			} catch (Throwable e) {
				RVLogger.e(TAG, e);
			}
		}
	}

	public void setVisible(boolean visible) {
		if (this.mSDKNode != null) {
			this.mSDKNode.setVisible(visible);
		}
	}
}

package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Wrapper over the SDK's UI settings. Every call is a no-op when the node is null, and every
 * getter then returns false.
 */
public class RVUiSettings extends RVMapSDKNode<IUiSettings> {
    private static final String TAG = "RVUiSettings";

    /**
     * The settings object serves as both the context and the node. A null one is only logged, so
     * instances stay usable but inert.
     */
    public RVUiSettings(IUiSettings settings) {
        super(settings, settings);
        if (this.mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * Returns false both when the compass is off and when there is no SDK node, so callers cannot
     * tell the two cases apart.
     */
    public boolean isCompassEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.isCompassEnabled();
        }
        return false;
    }

    public boolean isMyLocationButtonEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.isMyLocationButtonEnabled();
        }
        return false;
    }

    public boolean isScaleControlsEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.isScaleControlsEnabled();
        }
        return false;
    }

    public boolean isZoomControlsEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.isZoomControlsEnabled();
        }
        return false;
    }

    /**
     * Sets every gesture type at once. A later per-gesture setter overrides it for that gesture.
     */
    public void setAllGesturesEnabled(boolean z) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setAllGesturesEnabled(z);
        }
    }

    public void setCompassEnabled(boolean z) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setCompassEnabled(z);
        }
    }

    public void setGestureScaleByMapCenter(boolean z) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setGestureScaleByMapCenter(z);
        }
    }

    /**
     * The coordinates go to the SDK unchanged. Their units and origin are whatever the SDK
     * defines.
     */
    public void setLogoCenter(int x, int y) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setLogoCenter(x, y);
        }
    }

    public void setLogoPosition(int i) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setLogoPosition(i);
        }
    }

    public void setMyLocationButtonEnabled(boolean z) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setMyLocationButtonEnabled(z);
        }
    }

    public void setRotateGesturesEnabled(boolean z) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setRotateGesturesEnabled(z);
        }
    }

    public void setScaleControlsEnabled(boolean z) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setScaleControlsEnabled(z);
        }
    }

    public void setScrollGesturesEnabled(boolean z) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setScrollGesturesEnabled(z);
        }
    }

    public void setTiltGesturesEnabled(boolean z) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setTiltGesturesEnabled(z);
        }
    }

    public void setZoomControlsEnabled(boolean z) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setZoomControlsEnabled(z);
        }
    }

    public void setZoomGesturesEnabled(boolean z) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setZoomGesturesEnabled(z);
        }
    }

    public void setZoomInByScreenCenter(boolean z) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setZoomInByScreenCenter(z);
        }
    }
}

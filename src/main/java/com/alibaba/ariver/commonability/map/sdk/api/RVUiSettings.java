/*
 * Wraps an SDK UI-settings node so that map controls and gestures can be read and toggled without
 * null checks at call sites. The constructor passes the same settings object as both
 * base-constructor arguments and logs a warning if the resulting node is null. Every method
 * forwards to that node. Without a node, the getters report false and the setters do nothing, so a
 * missing node reads as every control being off.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVUiSettings extends RVMapSDKNode<IUiSettings> {
    private static final String TAG = "RVUiSettings";

    public RVUiSettings(IUiSettings settings) {
        super(settings, settings);
        if (this.mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * False here can mean either a disabled compass or a missing SDK node; callers cannot tell
     * these apart.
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
     * Sends one switch for all gestures; the rotate, scroll, tilt and zoom setters below each
     * forward their own SDK call.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setAllGesturesEnabled(enabled);
        }
    }

    public void setCompassEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setCompassEnabled(enabled);
        }
    }

    /**
     * Forwarded unchanged; the SDK node alone decides how scale gestures use the map centre.
     */
    public void setGestureScaleByMapCenter(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setGestureScaleByMapCenter(enabled);
        }
    }

    /**
     * The x and y values reach the SDK as given, with no range check in this wrapper.
     */
    public void setLogoCenter(int x, int y) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setLogoCenter(x, y);
        }
    }

    /**
     * The position code goes to the SDK unvalidated; its meaning is defined by the SDK node.
     */
    public void setLogoPosition(int position) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setLogoPosition(position);
        }
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setMyLocationButtonEnabled(enabled);
        }
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setRotateGesturesEnabled(enabled);
        }
    }

    public void setScaleControlsEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setScaleControlsEnabled(enabled);
        }
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setScrollGesturesEnabled(enabled);
        }
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setTiltGesturesEnabled(enabled);
        }
    }

    public void setZoomControlsEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setZoomControlsEnabled(enabled);
        }
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setZoomGesturesEnabled(enabled);
        }
    }

    /**
     * Separate from setGestureScaleByMapCenter; each flag goes to its own SDK setter.
     */
    public void setZoomInByScreenCenter(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setZoomInByScreenCenter(enabled);
        }
    }
}

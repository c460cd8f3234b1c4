/*
 * Adapts the 2D AMap SDK's AMapOptions to IAMapOptions and holds the SDK options object as the
 * inherited mSDKNode. Setters forward to it when it is present and always return this, so calls
 * can be chained. Getters read values back from it and fall back to null, 0 or false. Rotate and
 * tilt gesture settings are not forwarded: their setters only log a warning, and their getters log
 * a warning and return false.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.CameraPositionImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.model.CameraPosition;

public class AMapOptionsImpl extends AMap2DSDKNode<AMapOptions> implements IAMapOptions<AMapOptions> {

    private static final String TAG = "AMapOptionsImpl";

    /**
     * Creates a fresh SDK options object, so mSDKNode is non-null and the setters take effect.
     */
    public AMapOptionsImpl() {
        super(new AMapOptions());
    }

    /**
     * Wraps an existing SDK options object, so changes made here are seen by every holder of that
     * object.
     */
    public AMapOptionsImpl(AMapOptions mSDKNode) {
        super(mSDKNode);
    }

    /**
     * Fixed value that is not read from the SDK; logoPosition forwards any int unchanged.
     */
    @Override
    public int LOGO_POSITION_BOTTOM_RIGHT() {
        return 2;
    }

    /**
     * The camera is applied only when its SDK node is a 2D CameraPosition; otherwise it is
     * silently skipped, and this is still returned.
     */
    @Override
    public IAMapOptions<AMapOptions> camera(ICameraPosition camera) {
        if (null != mSDKNode && null != camera) {
            Object node = camera.getSDKNode();
            if (node instanceof CameraPosition) {
                mSDKNode.camera((CameraPosition) node);
            }
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> compassEnabled(boolean enabled) {
        if (null != mSDKNode) {
            mSDKNode.compassEnabled(enabled);
        }
        return this;
    }

    /**
     * Builds a new CameraPositionImpl on each call; null when no options object is held or it has
     * no camera set.
     */
    @Override
    public ICameraPosition getCamera() {
        if (null != mSDKNode) {
            CameraPosition position = mSDKNode.getCamera();
            if (null != position) {
                return new CameraPositionImpl(position);
            }
        }
        return null;
    }

    @Override
    public boolean getCompassEnabled() {
        if (null != mSDKNode) {
            return mSDKNode.getCompassEnabled();
        }
        return false;
    }

    /**
     * Returns the SDK value, or 0 when no options object is held.
     */
    @Override
    public int getLogoPosition() {
        if (null != mSDKNode) {
            return mSDKNode.getLogoPosition();
        }
        return 0;
    }

    @Override
    public boolean getRotateGesturesEnabled() {
        RVLogger.w(TAG, "getRotateGesturesEnabled is not found");
        return false;
    }

    @Override
    public boolean getScaleControlsEnabled() {
        if (null != mSDKNode) {
            return mSDKNode.getScaleControlsEnabled();
        }
        return false;
    }

    @Override
    public boolean getScrollGesturesEnabled() {
        if (null != mSDKNode) {
            return mSDKNode.getScrollGesturesEnabled();
        }
        return false;
    }

    @Override
    public boolean getTiltGesturesEnabled() {
        RVLogger.w(TAG, "getTiltGesturesEnabled is not found");
        return false;
    }

    @Override
    public boolean getZoomControlsEnabled() {
        if (null != mSDKNode) {
            return mSDKNode.getZoomControlsEnabled();
        }
        return false;
    }

    @Override
    public boolean getZoomGesturesEnabled() {
        if (null != mSDKNode) {
            return mSDKNode.getZoomGesturesEnabled();
        }
        return false;
    }

    @Override
    public IAMapOptions<AMapOptions> logoPosition(int position) {
        if (null != mSDKNode) {
            mSDKNode.logoPosition(position);
        }
        return this;
    }

    /**
     * The flag is ignored, and getRotateGesturesEnabled keeps returning false.
     */
    @Override
    public IAMapOptions<AMapOptions> rotateGesturesEnabled(boolean enabled) {
        RVLogger.w(TAG, "rotateGesturesEnabled is not found");
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> scaleControlsEnabled(boolean enabled) {
        if (null != mSDKNode) {
            mSDKNode.scaleControlsEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> scrollGesturesEnabled(boolean enabled) {
        if (null != mSDKNode) {
            mSDKNode.scrollGesturesEnabled(enabled);
        }
        return this;
    }

    /**
     * The flag is ignored, and getTiltGesturesEnabled keeps returning false.
     */
    @Override
    public IAMapOptions<AMapOptions> tiltGesturesEnabled(boolean enabled) {
        RVLogger.w(TAG, "tiltGesturesEnabled is not found");
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> zoomControlsEnabled(boolean enabled) {
        if (null != mSDKNode) {
            mSDKNode.zoomControlsEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> zoomGesturesEnabled(boolean enabled) {
        if (null != mSDKNode) {
            mSDKNode.zoomGesturesEnabled(enabled);
        }
        return this;
    }
}

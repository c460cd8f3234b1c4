/*
 * Adapts the AMap SDK's AMapOptions to the IAMapOptions interface by keeping the SDK object in the
 * inherited mSDKNode and forwarding each call to it. Every setter checks mSDKNode for null,
 * applies the value only when an object is wrapped, and returns this so that calls can be chained.
 * Every getter returns false, 0 or null when nothing is wrapped. The camera travels as
 * ICameraPosition wrappers: camera() unwraps one to the SDK CameraPosition, and getCamera() wraps
 * the stored one in a new CameraPositionImpl.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.model.CameraPosition;

/**
 * AMapOptions 3D 实现
 */
public class AMapOptionsImpl extends AMap3DSDKNode<AMapOptions> implements IAMapOptions<AMapOptions> {

    /**
     * Starts from a fresh default SDK options object instead of wrapping one supplied by the
     * caller.
     */
    public AMapOptionsImpl() {
        super(new AMapOptions());
    }

    /**
     * Wraps an options object supplied by the caller instead of creating a default one.
     */
    public AMapOptionsImpl(AMapOptions amapOptions) {
        super(amapOptions);
    }

    /**
     * Unwraps the camera's SDK node and applies it only when it is an AMap CameraPosition. A null
     * camera, a null node, or a node of any other type is ignored without error, and this is still
     * returned.
     */
    @Override
    public IAMapOptions<AMapOptions> camera(ICameraPosition camera) {
        if (mSDKNode != null && camera != null) {
            Object obj = camera.getSDKNode();
            if (obj instanceof CameraPosition) {
                mSDKNode.camera((CameraPosition) obj);
            }
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> compassEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.compassEnabled(enabled);
        }
        return this;
    }

    /**
     * Builds a new CameraPositionImpl on every call, so repeated calls give distinct wrappers
     * around the same SDK camera. Returns null when nothing is wrapped or when the SDK reports no
     * camera.
     */
    @Override
    public ICameraPosition getCamera() {
        if (mSDKNode != null) {
            CameraPosition cameraPosition = mSDKNode.getCamera();
            if (cameraPosition != null) {
                return new CameraPositionImpl(cameraPosition);
            }
        }
        return null;
    }

    /**
     * Like the other boolean getters here, this returns false both when the feature is off and
     * when nothing is wrapped, and a caller cannot tell the two apart.
     */
    @Override
    public boolean getCompassEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getCompassEnabled();
        }
        return false;
    }

    /**
     * Returns 0 when nothing is wrapped, which a caller cannot tell apart from a stored position
     * of 0.
     */
    @Override
    public int getLogoPosition() {
        if (mSDKNode != null) {
            return mSDKNode.getLogoPosition();
        }
        return 0;
    }

    @Override
    public boolean getRotateGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getRotateGesturesEnabled();
        }
        return false;
    }

    @Override
    public boolean getScaleControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getScaleControlsEnabled();
        }
        return false;
    }

    @Override
    public boolean getScrollGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getScrollGesturesEnabled();
        }
        return false;
    }

    @Override
    public boolean getTiltGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getTiltGesturesEnabled();
        }
        return false;
    }

    @Override
    public boolean getZoomControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getZoomControlsEnabled();
        }
        return false;
    }

    @Override
    public boolean getZoomGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getZoomGesturesEnabled();
        }
        return false;
    }

    /**
     * The position is handed to the SDK unchanged; nothing here checks its range.
     */
    @Override
    public IAMapOptions<AMapOptions> logoPosition(int position) {
        if (mSDKNode != null) {
            mSDKNode.logoPosition(position);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> rotateGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.rotateGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> scaleControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.scaleControlsEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> scrollGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.scrollGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> tiltGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.tiltGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> zoomControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.zoomControlsEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> zoomGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.zoomGesturesEnabled(enabled);
        }
        return this;
    }

    /**
     * Returns the fixed value 2 without reading mSDKNode, so the answer is the same whether or not
     * an options object is wrapped.
     */
    @Override
    /**
     * bottom right.
     *
     */
    public int LOGO_POSITION_BOTTOM_RIGHT() {
        return 2;
    }
}

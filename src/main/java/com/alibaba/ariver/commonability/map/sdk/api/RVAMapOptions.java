/*
 * Wraps the map SDK's own map-options object so callers can configure a map the same way whichever
 * SDK is active. Each constructor picks the SDK through its superclass, and init then asks
 * MapSDKManager for that SDK's factory to build the underlying options node. Every setter forwards
 * to that node and returns this for chaining, and every getter reads back from it. When no factory
 * or node exists, setters do nothing and getters return false, 0 or null, so callers never need to
 * check which SDK is loaded.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVAMapOptions extends RVMapSDKNode<IAMapOptions> {
    private static final String TAG = "RVAMapOptions";

    public RVAMapOptions() {
        super();
        init();
    }

    public RVAMapOptions(MapSDKContext.MapSDK mapSDK) {
        super(mapSDK);
        init();
    }

    public RVAMapOptions(MapSDKContext mapSDKContext) {
        super(mapSDKContext);
        init();
    }

    /**
     * Resolves the factory for whatever SDK mMapSDK holds after the superclass constructor. A
     * missing factory or a throw from newAMapOptions leaves mSDKNode null, which every other
     * method treats as having no options.
     */
    private void init() {
        IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryBySDK(mMapSDK);
        try {
            mSDKNode = mapSDKFactory != null ? mapSDKFactory.newAMapOptions() : null;
        } catch (Throwable th) {
            RVLogger.e(TAG, th);
        }
    }

    /**
     * A null camera is ignored rather than passed on, so any camera set earlier stays in place.
     */
    public RVAMapOptions camera(RVCameraPosition camera) {
        if (mSDKNode != null && camera != null)
            mSDKNode.camera(camera.getSDKNode());
        return this;
    }

    public RVAMapOptions compassEnabled(boolean compassEnabled) {
        if (mSDKNode != null)
            mSDKNode.compassEnabled(compassEnabled);
        return this;
    }

    /**
     * Wraps a fresh RVCameraPosition around the SDK's camera on each call; null means either no
     * node exists or no camera was set.
     */
    public RVCameraPosition getCamera() {
        if (mSDKNode != null) {
            ICameraPosition camera = mSDKNode.getCamera();
            if (camera != null) return new RVCameraPosition(camera);
        }
        return null;
    }

    /**
     * Like the other boolean getters, this reports false when no node exists, so a disabled
     * control and a missing SDK look the same to the caller.
     */
    public boolean getCompassEnabled() {
        return mSDKNode != null && mSDKNode.getCompassEnabled();
    }

    public int getLogoPosition() {
        return mSDKNode != null ? mSDKNode.getLogoPosition() : 0;
    }

    public boolean getRotateGesturesEnabled() {
        return mSDKNode != null && mSDKNode.getRotateGesturesEnabled();
    }

    public boolean getScaleControlsEnabled() {
        return mSDKNode != null && mSDKNode.getScaleControlsEnabled();
    }

    public boolean getScrollGesturesEnabled() {
        return mSDKNode != null && mSDKNode.getScrollGesturesEnabled();
    }

    public boolean getTiltGesturesEnabled() {
        return mSDKNode != null && mSDKNode.getTiltGesturesEnabled();
    }

    public boolean getZoomControlsEnabled() {
        return mSDKNode != null && mSDKNode.getZoomControlsEnabled();
    }

    public boolean getZoomGesturesEnabled() {
        return mSDKNode != null && mSDKNode.getZoomGesturesEnabled();
    }

    public RVAMapOptions logoPosition(int logoPosition) {
        if (mSDKNode != null)
            mSDKNode.logoPosition(logoPosition);
        return this;
    }

    public RVAMapOptions rotateGesturesEnabled(boolean rotateGesturesEnabled) {
        if (mSDKNode != null)
            mSDKNode.rotateGesturesEnabled(rotateGesturesEnabled);
        return this;
    }

    public RVAMapOptions scaleControlsEnabled(boolean scaleControlsEnabled) {
        if (mSDKNode != null)
            mSDKNode.scaleControlsEnabled(scaleControlsEnabled);
        return this;
    }

    public RVAMapOptions scrollGesturesEnabled(boolean scrollGesturesEnabled) {
        if (mSDKNode != null)
            mSDKNode.scrollGesturesEnabled(scrollGesturesEnabled);
        return this;
    }

    public RVAMapOptions tiltGesturesEnabled(boolean tiltGesturesEnabled) {
        if (mSDKNode != null)
            mSDKNode.tiltGesturesEnabled(tiltGesturesEnabled);
        return this;
    }

    public RVAMapOptions zoomControlsEnabled(boolean zoomControlsEnabled) {
        if (mSDKNode != null)
            mSDKNode.zoomControlsEnabled(zoomControlsEnabled);
        return this;
    }

    public RVAMapOptions zoomGesturesEnabled(boolean zoomGesturesEnabled) {
        if (mSDKNode != null)
            mSDKNode.zoomGesturesEnabled(zoomGesturesEnabled);
        return this;
    }

    /**
     * Looks up the SDK's bottom-right logo position constant statically, resolved from the given
     * context rather than from an instance. If no factory or static options object is available it
     * falls back to 2, so the value to pass to logoPosition can differ between SDKs.
     */
    public static int LOGO_POSITION_BOTTOM_RIGHT(MapSDKContext mapSDKContext) {
        IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        IAMapOptions staticAMapOptions = mapSDKFactory != null ? mapSDKFactory.staticAMapOptions() : null;
        return staticAMapOptions != null ? staticAMapOptions.LOGO_POSITION_BOTTOM_RIGHT() : 2;
    }
}

/*
 * Camera state backed by an SDK camera-position node: target, zoom, tilt, bearing and an abroad
 * flag. It either wraps an existing node or asks the factory bound to a target RVLatLng to build
 * one. init copies the node's values into the public fields once. The fields are therefore a
 * snapshot: later node changes do not show up in them, and writing the fields does not update the
 * node.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVCameraPosition extends RVMapSDKNode<ICameraPosition> {
    private static final String TAG = "RVCameraPosition";
    public float bearing;
    public boolean isAbroad;
    public RVLatLng target;
    public float tilt;
    public float zoom;

    public RVCameraPosition(ICameraPosition cameraPosition) {
        super(cameraPosition, cameraPosition);
        init();
    }

    /**
     * Builds an SDK camera position from the target, zoom, tilt and bearing, passed to the factory
     * in that order.
     */
    public RVCameraPosition(RVLatLng latLng, float zoom, float tilt, float bearing) {
        super(latLng);
        // A null target returns before init, so the fields keep their defaults: null target, zeros
        // and false.
        if (latLng == null) {
            RVLogger.w(TAG, "latLng is null for default");
            return;
        }
        IMapSDKFactory fromContext = MapSDKManager.INSTANCE.getFactoryByContext(latLng);
        // Factory errors are logged and swallowed. mSDKNode then stays as the base constructor
        // left it, and init fills the fields only if that node is non-null.
        try {
            ICameraPosition cameraPosition = null;
            if (fromContext != null) {
                cameraPosition = fromContext.newCameraPosition(latLng.getSDKNode(), zoom, tilt, bearing);
            }
            this.mSDKNode = cameraPosition;
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        init();
    }

    private void init() {
        if (this.mSDKNode != null) {
            // A fresh RVLatLng wraps the node's target; a null target stays null.
            this.target = this.mSDKNode.target() != null ? new RVLatLng(this.mSDKNode.target()) : null;
            this.zoom = this.mSDKNode.zoom();
            this.tilt = this.mSDKNode.tilt();
            this.bearing = this.mSDKNode.bearing();
            this.isAbroad = this.mSDKNode.isAbroad();
        }
    }
}

/*
 * Adapts a web GroundOverlay to IGroundOverlay, forwarding visibility, removal and image changes
 * to the wrapped node and doing nothing when that node is null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.map.web.model.BitmapDescriptor;
import com.alipay.mobile.map.web.model.GroundOverlay;

public class GroundOverlayImpl extends WebMapSDKNode<GroundOverlay> implements IGroundOverlay<GroundOverlay> {
    public GroundOverlayImpl(GroundOverlay sdkNode) {
        super(sdkNode);
    }

    @Override
    public boolean isVisible() {
        // With no node this reports false, the same answer as a hidden overlay.
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public void setImage(IBitmapDescriptor bitmapDescriptor) {
        if (mSDKNode != null) {
            if (bitmapDescriptor != null) {
                // Only a descriptor whose SDK node is a web BitmapDescriptor is applied; a null
                // descriptor or one wrapping any other type leaves the current image unchanged.
                Object bitmapDescriptorObject = bitmapDescriptor.getSDKNode();
                if (bitmapDescriptorObject instanceof BitmapDescriptor) {
                    mSDKNode.setImage((BitmapDescriptor) bitmapDescriptorObject);
                }
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }
}

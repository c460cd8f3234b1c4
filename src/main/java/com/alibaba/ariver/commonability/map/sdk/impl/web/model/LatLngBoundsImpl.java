/*
 * Exposes the northeast and southwest corners of a wrapped web LatLngBounds as new LatLngImpl
 * wrappers.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.map.web.model.LatLngBounds;

public class LatLngBoundsImpl extends WebMapSDKNode<LatLngBounds> implements ILatLngBounds<LatLngBounds> {
    public LatLngBoundsImpl(LatLngBounds sdkNode) {
        super(sdkNode);
    }

    @Override
    public ILatLng northeast() {
        // Both checks matter: a missing bounds node and a missing corner each yield null instead
        // of a wrapper around null.
        if (mSDKNode != null) {
            if (mSDKNode.northeast != null) {
                return new LatLngImpl(mSDKNode.northeast);
            }
        }
        return null;
    }

    @Override
    public ILatLng southwest() {
        if (mSDKNode != null) {
            if (mSDKNode.southwest != null) {
                return new LatLngImpl(mSDKNode.southwest);
            }
        }
        return null;
    }
}

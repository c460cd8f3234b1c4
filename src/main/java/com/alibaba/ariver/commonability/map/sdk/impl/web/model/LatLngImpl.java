/*
 * Wraps a web LatLng for the ILatLng abstraction; the double constructor builds a new node, the
 * other adopts an existing one.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.map.web.model.LatLng;

public class LatLngImpl extends WebMapSDKNode<LatLng> implements ILatLng<LatLng> {
    public LatLngImpl(double latitude, double longitude) {
        super(new LatLng(latitude, longitude));
    }

    public LatLngImpl(LatLng sdkNode) {
        super(sdkNode);
    }

    @Override
    public double latitude() {
        // With no node both getters return 0, which callers cannot tell apart from the real point
        // 0, 0.
        if (mSDKNode != null) {
            return mSDKNode.latitude;
        }
        return 0;
    }

    @Override
    public double longitude() {
        if (mSDKNode != null) {
            return mSDKNode.longitude;
        }
        return 0;
    }
}

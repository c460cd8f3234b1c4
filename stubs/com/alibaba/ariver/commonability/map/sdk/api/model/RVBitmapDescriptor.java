// Stand-in for the Ariver map SDK wrapper RVBitmapDescriptor (not served): an icon image of the map SDK.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;

public class RVBitmapDescriptor extends RVMapSDKNode<IBitmapDescriptor> {
    public RVBitmapDescriptor(IBitmapDescriptor sdkNode) {
        super(sdkNode, sdkNode);
    }

    public Bitmap getBitmap() {
        return mSDKNode != null ? mSDKNode.getBitmap() : null;
    }
}

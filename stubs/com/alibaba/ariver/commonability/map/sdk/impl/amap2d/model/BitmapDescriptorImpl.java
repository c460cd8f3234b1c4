// Stand-in for the Ariver AMap 2D adapter BitmapDescriptorImpl (not served): an AMap icon image.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.BitmapDescriptor;

public class BitmapDescriptorImpl extends AMap2DSDKNode<BitmapDescriptor> implements IBitmapDescriptor<BitmapDescriptor> {
    public BitmapDescriptorImpl(BitmapDescriptor descriptor) {
        super(descriptor);
    }

    @Override
    public Bitmap getBitmap() {
        return mSDKNode != null ? mSDKNode.getBitmap() : null;
    }
}

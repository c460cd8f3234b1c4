// Stand-in for the Ariver AMap 2D adapter BitmapDescriptorFactoryImpl (not served): makes AMap icon images from a bitmap, a resource or a view.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;

public class BitmapDescriptorFactoryImpl extends AMap2DSDKNode<BitmapDescriptorFactory> implements IBitmapDescriptorFactory<BitmapDescriptorFactory> {
    public BitmapDescriptorFactoryImpl(BitmapDescriptorFactory factory) {
        super(factory);
    }

    private static IBitmapDescriptor wrap(BitmapDescriptor descriptor) {
        return descriptor != null ? new BitmapDescriptorImpl(descriptor) : null;
    }

    @Override
    public IBitmapDescriptor fromBitmap(Bitmap bitmap) {
        return wrap(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    @Override
    public IBitmapDescriptor fromResource(int resId) {
        return wrap(BitmapDescriptorFactory.fromResource(resId));
    }

    @Override
    public IBitmapDescriptor fromView(View view) {
        return wrap(BitmapDescriptorFactory.fromView(view));
    }
}

// Stand-in for the Ariver map SDK wrapper type IBitmapDescriptorFactory (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;
import android.view.View;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IBitmapDescriptorFactory<T> extends IMapSDKNode<T> {
    IBitmapDescriptor fromBitmap(Bitmap bitmap);
    IBitmapDescriptor fromResource(int resId);
    IBitmapDescriptor fromView(View view);
}

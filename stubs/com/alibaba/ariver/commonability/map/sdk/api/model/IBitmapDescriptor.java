// Stand-in for the Ariver map SDK wrapper type IBitmapDescriptor (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IBitmapDescriptor<T> extends IMapSDKNode<T> {
    Bitmap getBitmap();
}

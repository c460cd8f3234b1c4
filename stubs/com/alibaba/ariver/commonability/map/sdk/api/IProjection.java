// Stand-in for the Ariver map SDK wrapper type IProjection (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Point;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;

public interface IProjection<T> extends IMapSDKNode<T> {
    ILatLng fromScreenLocation(Point point);
    IVisibleRegion getVisibleRegion();
    Point toScreenLocation(ILatLng latLng);
}

// Stand-in for the Ariver map SDK wrapper type ICircleOptions (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface ICircleOptions<T> extends IMapSDKNode<T> {
    ICircleOptions<T> center(ILatLng center);
    ICircleOptions<T> fillColor(int color);
    ICircleOptions<T> radius(double radius);
    ICircleOptions<T> strokeColor(int color);
    ICircleOptions<T> strokeWidth(float width);
}

// Stand-in for the Ariver map SDK wrapper type IMyLocationStyle (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IMyLocationStyle<T> extends IMapSDKNode<T> {
    int LOCATION_TYPE_FOLLOW();
    int LOCATION_TYPE_FOLLOW_NO_CENTER();
    int LOCATION_TYPE_LOCATE();
    int LOCATION_TYPE_LOCATION_ROTATE();
    int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER();
    int LOCATION_TYPE_MAP_ROTATE();
    int LOCATION_TYPE_MAP_ROTATE_NO_CENTER();
    int LOCATION_TYPE_SHOW();
    IMyLocationStyle<T> myLocationIcon(IBitmapDescriptor icon);
    IMyLocationStyle<T> myLocationType(int type);
    IMyLocationStyle<T> radiusFillColor(int argb);
    IMyLocationStyle<T> strokeColor(int color);
    IMyLocationStyle<T> strokeWidth(float width);
}

// Stand-in for the Ariver map SDK wrapper type IGroundOverlayOptions (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IGroundOverlayOptions<T> extends IMapSDKNode<T> {
    IGroundOverlayOptions<T> anchor(float u, float v);
    IGroundOverlayOptions<T> bearing(float bearing);
    IGroundOverlayOptions<T> image(IBitmapDescriptor image);
    IGroundOverlayOptions<T> positionFromBounds(ILatLngBounds bounds);
    IGroundOverlayOptions<T> transparency(float transparency);
    IGroundOverlayOptions<T> visible(boolean visible);
    IGroundOverlayOptions<T> zIndex(float zIndex);
}

// Stand-in for the Ariver map SDK wrapper type IMarkerOptions (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IMarkerOptions<T> extends IMapSDKNode<T> {
    IMarkerOptions<T> anchor(float u, float v);
    IMarkerOptions<T> draggable(boolean draggable);
    IMarkerOptions<T> icon(IBitmapDescriptor icon);
    IMarkerOptions<T> position(ILatLng position);
    IMarkerOptions<T> setFlat(boolean flat);
    IMarkerOptions<T> snippet(String snippet);
    IMarkerOptions<T> title(String title);
    IMarkerOptions<T> visible(boolean visible);
    IMarkerOptions<T> zIndex(float zIndex);
}

// Stand-in for the Ariver map SDK wrapper type IPolylineOptions (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import java.util.List;

public interface IPolylineOptions<T> extends IMapSDKNode<T> {
    IPolylineOptions<T> add(ILatLng latLng);
    IPolylineOptions<T> addAll(List<ILatLng> list);
    IPolylineOptions<T> color(int color);
    IPolylineOptions<T> colorValues(List<Integer> colors);
    IPolylineOptions<T> setCustomTexture(IBitmapDescriptor descriptor);
    IPolylineOptions<T> setDottedLine(boolean dottedLine);
    IPolylineOptions<T> width(float width);
    IPolylineOptions<T> zIndex(float zIndex);
}

// Stand-in for the Ariver map SDK wrapper type IPolygonOptions (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IPolygonOptions<T> extends IMapSDKNode<T> {
    IPolygonOptions<T> add(ILatLng point);
    IPolygonOptions<T> fillColor(int color);
    IPolygonOptions<T> strokeColor(int color);
    IPolygonOptions<T> strokeWidth(float width);
}

// Stand-in for the Ariver map SDK wrapper type IPolyline (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import java.util.List;

public interface IPolyline<T> extends IMapSDKNode<T> {
    List<ILatLng> getPoints();
    boolean isVisible();
    void remove();
    void setCustomTexture(IBitmapDescriptor bitmapDescriptor);
    void setPoints(List<ILatLng> points);
    void setVisible(boolean visible);
}

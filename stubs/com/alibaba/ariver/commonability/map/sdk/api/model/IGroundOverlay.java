// Stand-in for the Ariver map SDK wrapper type IGroundOverlay (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IGroundOverlay<T> extends IMapSDKNode<T> {
    boolean isVisible();
    void remove();
    void setImage(IBitmapDescriptor bitmapDescriptor);
    void setVisible(boolean visible);
}

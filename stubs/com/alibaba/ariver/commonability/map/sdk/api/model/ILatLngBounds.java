// Stand-in for the Ariver map SDK wrapper type ILatLngBounds (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface ILatLngBounds<T> extends IMapSDKNode<T> {
    ILatLng northeast();
    ILatLng southwest();

    interface IBuilder<T> extends IMapSDKNode<T> {
        ILatLngBounds build();
        IBuilder<T> include(ILatLng latLng);
    }
}

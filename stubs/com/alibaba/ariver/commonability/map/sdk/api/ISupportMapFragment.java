// Stand-in for the Ariver map SDK wrapper type ISupportMapFragment (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api;

public interface ISupportMapFragment<T> extends IMapSDKNode<T> {
    IAMap getMap();
    T getSupportMapFragment();
}

// Stand-in for the Ariver map SDK wrapper type ICameraPosition (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface ICameraPosition<T> extends IMapSDKNode<T> {
    float bearing();
    boolean isAbroad();
    ILatLng target();
    float tilt();
    float zoom();
}

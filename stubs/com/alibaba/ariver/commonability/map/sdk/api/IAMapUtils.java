// Stand-in for the Ariver map SDK wrapper type IAMapUtils (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;

public interface IAMapUtils<T> extends IMapSDKNode<T> {
    float calculateLineDistance(ILatLng start, ILatLng end);
}

// Stand-in for the Ariver map SDK wrapper type ICircle (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface ICircle<T> extends IMapSDKNode<T> {
    void remove();
}

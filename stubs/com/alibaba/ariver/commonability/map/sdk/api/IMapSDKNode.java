// Stand-in for the Ariver map SDK node type (not served): a wrapper of one map SDK object, which SDK it belongs to.
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public interface IMapSDKNode<T> extends MapSDKContext {
    T getSDKNode();
}

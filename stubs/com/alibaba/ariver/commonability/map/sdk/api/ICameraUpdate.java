// Stand-in for the Ariver map SDK wrapper type ICameraUpdate (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api;

public interface ICameraUpdate<T> extends IMapSDKNode<T> {

}

// Stand-in for the Ariver map SDK wrapper type ICustomMapStyleOptions (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface ICustomMapStyleOptions<T> extends IMapSDKNode<T> {
    boolean isEnable();
    ICustomMapStyleOptions<T> setEnable(boolean enable);
    ICustomMapStyleOptions<T> setStyleDataOverseaPath(String path);
    ICustomMapStyleOptions<T> setStyleDataPath(String path);
    ICustomMapStyleOptions<T> setStyleExtraPath(String path);
    ICustomMapStyleOptions<T> setStyleId(String styleId);
    ICustomMapStyleOptions<T> setStyleTexturePath(String path);
}

// Stand-in for the Ariver map SDK wrapper type IAnimationSet (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IAnimationSet<T> extends IAnimation<T> {
    void addAnimation(IAnimation animation);
}

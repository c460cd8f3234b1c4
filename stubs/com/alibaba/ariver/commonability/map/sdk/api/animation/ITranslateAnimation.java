// Stand-in for the Ariver map SDK wrapper type ITranslateAnimation (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface ITranslateAnimation<T> extends IAnimation<T> {

}

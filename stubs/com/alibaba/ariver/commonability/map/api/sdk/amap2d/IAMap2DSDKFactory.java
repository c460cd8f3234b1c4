// Stand-in for the Ariver map SDK factory type (not served): the factory of the AMap 2D SDK, looked up by this type.
package com.alibaba.ariver.commonability.map.api.sdk.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;

public interface IAMap2DSDKFactory extends IMapSDKFactory {
}

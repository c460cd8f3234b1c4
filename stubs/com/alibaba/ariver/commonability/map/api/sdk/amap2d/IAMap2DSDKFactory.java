// Stand-in for the Ariver map SDK factory type (not served), the container's own implementation by default: the factory of the AMap 2D SDK, looked up by this type.
package com.alibaba.ariver.commonability.map.api.sdk.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;

@DefaultImpl("com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKFactory")
public interface IAMap2DSDKFactory extends IMapSDKFactory {
}

// Stand-in for the Ariver map SDK factory type (not served), the container's own implementation by default: the factory of the AMap 3D SDK, looked up by this type.
package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;

@DefaultImpl("com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKFactory")
public interface IAMap3DSDKFactory extends IMapSDKFactory {
}

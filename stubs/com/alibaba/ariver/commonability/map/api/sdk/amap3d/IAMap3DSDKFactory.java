// Stand-in for the Ariver map SDK factory type (not served): the factory of the AMap 3D SDK, looked up by this type.
package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;

public interface IAMap3DSDKFactory extends IMapSDKFactory {
}

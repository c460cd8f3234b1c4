// Stand-in for the Ariver map SDK factory type (not served): the AMap 3D SDK v7 features.
package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IAMap3DSDKFactoryV7 extends Proxiable {
}

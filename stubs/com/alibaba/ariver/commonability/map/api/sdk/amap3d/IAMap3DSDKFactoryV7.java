// Stand-in for the Ariver map SDK factory type (not served), the container's own implementation by default: the AMap 3D SDK v7 features (custom map styles).
package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKFactoryV7")
public interface IAMap3DSDKFactoryV7 extends Proxiable {
    IAMapInvokerV7 getMapInvoker();

    ICustomMapStyleOptions newCustomMapStyleOptions();
}

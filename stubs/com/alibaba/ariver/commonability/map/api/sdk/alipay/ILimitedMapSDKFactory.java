// Stand-in for the Ariver map SDK factory type (not served), the container's own implementation by default: the invokers of the limited (AMap 3D) SDK features.
package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.alibaba.ariver.commonability.map.sdk.impl.alipay.LimitedMapSDKFactory")
public interface ILimitedMapSDKFactory extends Proxiable {
    ILimitedMapsInitializerInvoker getMapsInitializerInvoker();

    ILimitedUiSettingsInvoker getUiSettingsInvoker();
}

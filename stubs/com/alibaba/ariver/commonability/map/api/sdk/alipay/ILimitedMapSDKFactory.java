// Stand-in for the Ariver map SDK factory type (not served): the limited (wallet) map SDK's extra invokers.
package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface ILimitedMapSDKFactory extends Proxiable {
}

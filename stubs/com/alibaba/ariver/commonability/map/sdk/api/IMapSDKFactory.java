// Stand-in for the Ariver map SDK factory type (not served): builds the wrappers of one map SDK.
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IMapSDKFactory extends Proxiable {
}

// Stand-in for the Ariver map SDK factory type (not served): the Mapbox SDK's invokers.
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IMapBoxSDKFactory extends Proxiable {
}

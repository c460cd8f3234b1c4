// Stand-in for the Ariver map SDK factory type (not served), the container's own implementation by default: the invokers of the oversea (MapBox) map features.
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.alibaba.ariver.commonability.map.sdk.impl.mapbox.MapBoxSDKFactory")
public interface IMapBoxSDKFactory extends Proxiable {
    IMapBoxMapViewInvoker getMapViewInvoker();

    IMapBoxMapsInitializerInvoker getMapsInitializerInvoker();

    IMapBoxTextureMapViewInvoker getTextureMapViewInvoker();
}

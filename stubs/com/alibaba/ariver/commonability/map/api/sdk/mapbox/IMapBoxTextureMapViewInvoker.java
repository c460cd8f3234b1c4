// Stand-in for the Ariver map SDK invoker type (not served): the world vector map switch of a texture map view.
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;

public interface IMapBoxTextureMapViewInvoker {
    void loadWorldVectorMap(ITextureMapView mapView, boolean load);
}

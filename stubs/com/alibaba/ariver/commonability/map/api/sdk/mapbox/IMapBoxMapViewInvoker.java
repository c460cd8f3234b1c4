// Stand-in for the Ariver map SDK invoker type (not served): the world vector map switch of a map view.
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.commonability.map.sdk.api.IMapView;

public interface IMapBoxMapViewInvoker {
    void loadWorldVectorMap(IMapView mapView, boolean load);
}

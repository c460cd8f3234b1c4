// Stand-in for the Ariver map SDK invoker type (not served): the world vector map switch of the maps initializer.
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;

public interface IMapBoxMapsInitializerInvoker {
    void loadWorldVectorMap(IMapsInitializer mapsInitializer, boolean load);
}

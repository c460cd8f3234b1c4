// Stand-in for the Ariver marker animation cache (not served): where an animated marker ends up and which
// markers still move; a new render forgets both.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MarkerAnimController extends H5MapController {
    public final Map<String, RVLatLng> animPositionCache = new ConcurrentHashMap<>();
    public final Set<String> animStateCache = ConcurrentHashMap.newKeySet();

    public MarkerAnimController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void cleanAnimCache() {
        animPositionCache.clear();
        animStateCache.clear();
    }
}

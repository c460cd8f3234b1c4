// Stand-in for the Ariver AMap 3D adapter (not served): an AMap URL tile provider whose size the subclass gives.
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.amap.api.maps.model.UrlTileProvider;

public abstract class BaseUrlTileProvider extends UrlTileProvider {
    public BaseUrlTileProvider() {
        super(256, 256);
    }
}

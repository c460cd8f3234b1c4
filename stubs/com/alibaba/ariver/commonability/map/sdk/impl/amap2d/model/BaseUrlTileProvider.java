// Stand-in for the Ariver AMap 2D adapter (not served): an AMap URL tile provider whose size the subclass gives.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.amap.api.maps2d.model.UrlTileProvider;

public abstract class BaseUrlTileProvider extends UrlTileProvider {
    public BaseUrlTileProvider() {
        super(256, 256);
    }
}

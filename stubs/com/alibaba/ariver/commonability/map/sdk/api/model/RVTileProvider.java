// Stand-in for the Ariver map tile provider type (not served): a source of map tiles of one size.
package com.alibaba.ariver.commonability.map.sdk.api.model;

public interface RVTileProvider {
    int getTileWidth();

    int getTileHeight();
}

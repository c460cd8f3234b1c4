// Stand-in for the Ariver AMap 2D adapter (not served): an AMap tile provider whose tiles are the image bytes the
// subclass gives (no bytes: no tile).
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.amap.api.maps2d.model.Tile;
import com.amap.api.maps2d.model.TileProvider;

public abstract class BaseBinaryTileProvider implements TileProvider {
    public abstract byte[] getTileData(int x, int y, int zoom);

    @Override
    public Tile getTile(int x, int y, int zoom) {
        byte[] data = getTileData(x, y, zoom);
        return data != null ? new Tile(getTileWidth(), getTileHeight(), data) : TileProvider.NO_TILE;
    }
}

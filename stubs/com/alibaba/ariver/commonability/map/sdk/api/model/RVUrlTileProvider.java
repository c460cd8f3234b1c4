// Stand-in for the Ariver map tile provider (not served): tiles of a fixed size loaded from the URL the subclass gives.
package com.alibaba.ariver.commonability.map.sdk.api.model;

public abstract class RVUrlTileProvider implements RVTileProvider, ITileOverlayOptions.IUrlTileProvider {
    private final int mTileWidth;
    private final int mTileHeight;

    public RVUrlTileProvider(int tileWidth, int tileHeight) {
        mTileWidth = tileWidth;
        mTileHeight = tileHeight;
    }

    @Override
    public int getTileWidth() {
        return mTileWidth;
    }

    @Override
    public int getTileHeight() {
        return mTileHeight;
    }
}

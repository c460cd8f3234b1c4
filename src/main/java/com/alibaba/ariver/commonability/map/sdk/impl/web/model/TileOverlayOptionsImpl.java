/*
 * Builder wrapper around a web TileOverlayOptions that the constructor creates fresh. Every setter
 * returns this, so calls can be chained. Only the URL tile provider and zIndex reach the wrapped
 * options. The cache settings and the binary tile provider only log a warning and leave the
 * options unchanged.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.map.web.model.TileOverlayOptions;
import com.alipay.mobile.map.web.model.UrlTileProvider;

import java.net.URL;

public class TileOverlayOptionsImpl extends WebMapSDKNode<TileOverlayOptions> implements ITileOverlayOptions<TileOverlayOptions> {
    private static final String TAG = "TileOverlayOptionsImpl";

    public TileOverlayOptionsImpl() {
        super(new TileOverlayOptions());
    }

    /**
     * Each option that only logs ignores its argument and still returns this, so a chain of
     * builder calls continues past it.
     */
    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheDir(String diskCacheDir) {
        RVLogger.w(TAG, "diskCacheDir is not found");
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheEnabled(boolean diskCacheEnabled) {
        RVLogger.w(TAG, "diskCacheEnabled is not found");
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheSize(int diskCacheSize) {
        RVLogger.w(TAG, "diskCacheSize is not found");
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memCacheSize(int memCacheSize) {
        RVLogger.w(TAG, "memCacheSize is not found");
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memoryCacheEnabled(boolean memoryCacheEnabled) {
        RVLogger.w(TAG, "memoryCacheEnabled is not found");
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(IBinaryTileProvider tileProvider) {
        RVLogger.w(TAG, "binary tileProvider is not found");
        return this;
    }

    /**
     * Adapts the caller's provider to the web UrlTileProvider. Tile width and height are read
     * once, here, while getTileUrl is delegated to the caller's provider on every tile request.
     * The provider therefore stays in use after this call returns. Passing null clears any
     * provider already set.
     */
    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(IUrlTileProvider tileProvider) {
        if (tileProvider != null) {
            mSDKNode.tileProvider(new UrlTileProvider(tileProvider.getTileWidth(),
                    tileProvider.getTileHeight()) {
                @Override
                public URL getTileUrl(int x, int y, int z) {
                    return tileProvider.getTileUrl(x, y, z);
                }
            });
        } else {
            mSDKNode.tileProvider(null);
        }
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }
}

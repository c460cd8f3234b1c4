/*
 * Adapts the 2D map SDK's TileOverlayOptions to the platform-neutral ITileOverlayOptions
 * interface. Each setter forwards its value to the inherited mSDKNode and returns this, so calls
 * can be chained. Caller-supplied tile providers are wrapped in SDK provider subclasses that
 * forward every tile request back to the caller.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.TileOverlayOptions;

import java.net.URL;

public class TileOverlayOptionsImpl extends AMap2DSDKNode<TileOverlayOptions> implements ITileOverlayOptions<TileOverlayOptions> {

    /**
     * Starts from a new TileOverlayOptions handed to the superclass, so each instance configures
     * its own SDK options object.
     */
    public TileOverlayOptionsImpl() {
        super(new TileOverlayOptions());
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheDir(String dir) {
        mSDKNode.diskCacheDir(dir);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheEnabled(boolean enabled) {
        mSDKNode.diskCacheEnabled(enabled);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheSize(int size) {
        mSDKNode.diskCacheSize(size);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memCacheSize(int size) {
        mSDKNode.memCacheSize(size);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memoryCacheEnabled(boolean enabled) {
        mSDKNode.memoryCacheEnabled(enabled);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final IBinaryTileProvider tileProvider) {
        if (tileProvider != null) {
            mSDKNode.tileProvider(new BaseBinaryTileProvider() {
                @Override
                public byte[] getTileData(int x, int y, int zoom) {
                    return tileProvider.getTileData(x, y, zoom);
                }

                @Override
                public int getTileHeight() {
                    return tileProvider.getTileHeight();
                }

                @Override
                public int getTileWidth() {
                    return tileProvider.getTileWidth();
                }
            });
        } else {
            // A null provider is passed through as null, so a provider set earlier on the SDK
            // options is cleared rather than left in place.
            mSDKNode.tileProvider(null);
        }
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final IUrlTileProvider tileProvider) {
        if (tileProvider != null) {
            mSDKNode.tileProvider(new BaseUrlTileProvider() {
                @Override
                public int getTileHeight() {
                    return tileProvider.getTileHeight();
                }

                @Override
                public URL getTileUrl(int x, int y, int zoom) {
                    return tileProvider.getTileUrl(x, y, zoom);
                }

                @Override
                public int getTileWidth() {
                    return tileProvider.getTileWidth();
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

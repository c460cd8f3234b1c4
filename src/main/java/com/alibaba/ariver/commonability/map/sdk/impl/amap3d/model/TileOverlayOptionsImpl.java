/*
 * Builds the options for an AMap tile overlay through the fluent ITileOverlayOptions interface.
 * The constructor creates an empty SDK TileOverlayOptions, and each setter updates it in place and
 * returns this. Cache location, sizes and switches pass straight through. The two tileProvider
 * overloads adapt a caller's binary or URL tile source to the SDK by wrapping it in an anonymous
 * BaseBinaryTileProvider or BaseUrlTileProvider subclass. Those adapters keep a reference to the
 * caller's provider and call it each time the SDK asks for a tile or its size.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.TileOverlayOptions;

import java.net.URL;

/**
 * 类TileOverlayOptionsImpl的实现描述：瓦片图层覆盖物选项
 */
public class TileOverlayOptionsImpl extends AMap3DSDKNode<TileOverlayOptions> implements ITileOverlayOptions<TileOverlayOptions> {

    /**
     * 构造函数
     */
    public TileOverlayOptionsImpl() {
        super(new TileOverlayOptions());
    }

    /**
     * 设置磁盘缓存路径，用于读取和存储已缓存的在线瓦片图层数据。
     * @param dir 用于设置已缓存在线瓦片图层数据的路径。
     * @return ITileOverlayOptions<TileOverlayOptions> 瓦片图定义
     */
    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheDir(String dir) {
        // The path and the sizes below are handed on unchecked; null, zero or negative values
        // reach the SDK unchanged.
        mSDKNode.diskCacheDir(dir);
        return this;
    }

    /**
     * 设置是否启用磁盘缓存。
     * @param enabled true表示可以启用磁盘缓存。
     * @return ITileOverlayOptions<TileOverlayOptions> 瓦片图定义
     */
    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheEnabled(boolean enabled) {
        mSDKNode.diskCacheEnabled(enabled);
        return this;
    }

    /**
     * 设置磁盘缓存大小。
     * @param size 用于设置磁盘缓存大小。
     * @return ITileOverlayOptions<TileOverlayOptions> 瓦片图定义
     */
    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheSize(int size) {
        mSDKNode.diskCacheSize(size);
        return this;
    }

    /**
     * 设置内存缓存大小。
     * @param size 用于设置内存缓存大小。
     * @return ITileOverlayOptions<TileOverlayOptions> 瓦片图定义
     */
    @Override
    public ITileOverlayOptions<TileOverlayOptions> memCacheSize(int size) {
        mSDKNode.memCacheSize(size);
        return this;
    }

    /**
     * 设置是否启用内存缓存。
     * @param enabled true表示可以是否启用内存缓存。
     * @return ITileOverlayOptions<TileOverlayOptions> 瓦片图定义
     */
    @Override
    public ITileOverlayOptions<TileOverlayOptions> memoryCacheEnabled(boolean enabled) {
        mSDKNode.memoryCacheEnabled(enabled);
        return this;
    }

    /**
     * 设置二进制瓦片图层。
     * @param tileProvider 设置二进制瓦片图层。
     * @return ITileOverlayOptions<TileOverlayOptions> 瓦片图定义
     */
    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(IBinaryTileProvider tileProvider) {
        if (tileProvider != null) {
            // The adapter holds the provider argument, so the same object answers every later tile
            // request. Tile x, y and zoom are forwarded without change, and the returned bytes are
            // passed back as is.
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
            // A null provider is forwarded as null instead of being wrapped, so the option is set
            // to no provider rather than to an adapter whose calls would fail.
            mSDKNode.tileProvider(null);
        }
        return this;
    }

    /**
     * 设置URL瓦片图层。
     * @param tileProvider 设置URL瓦片图层。
     * @return ITileOverlayOptions<TileOverlayOptions> 瓦片图定义
     */
    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(IUrlTileProvider tileProvider) {
        if (tileProvider != null) {
            // The URL overload delegates the same way: getTileUrl returns the caller's URL for x,
            // y and zoom, and both overloads end in the same SDK tileProvider call.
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

    /**
     * 设置zIndex。
     * @param zIndex 设置zIndex。
     * @return ITileOverlayOptions<TileOverlayOptions> 瓦片图定义
     */
    @Override
    public ITileOverlayOptions<TileOverlayOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }
}

// Stand-in for the Ariver map SDK wrapper type ITileOverlayOptions (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import java.net.URL;

public interface ITileOverlayOptions<T> extends IMapSDKNode<T> {
    ITileOverlayOptions<T> diskCacheDir(String s);
    ITileOverlayOptions<T> diskCacheEnabled(boolean b);
    ITileOverlayOptions<T> diskCacheSize(int i);
    ITileOverlayOptions<T> memCacheSize(int i);
    ITileOverlayOptions<T> memoryCacheEnabled(boolean b);
    ITileOverlayOptions<T> tileProvider(IBinaryTileProvider tileProvider);
    ITileOverlayOptions<T> tileProvider(IUrlTileProvider tileProvider);
    ITileOverlayOptions<T> zIndex(float v);

    interface IBinaryTileProvider {
        byte[] getTileData(int x, int y, int zoom);
        int getTileHeight();
        int getTileWidth();
    }

    interface IUrlTileProvider {
        URL getTileUrl(int x, int y, int zoom);
        int getTileHeight();
        int getTileWidth();
    }
}

// Stand-in for the Ariver map tile overlay controller (not served): lays tiles from the render data's
// url template ({x}, {y}, {z}) over the map.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVUrlTileProvider;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import java.net.MalformedURLException;
import java.net.URL;

public class TileOverlayController extends H5MapController {
    private RVTileOverlay mTileOverlay;
    private String mUrl;

    public TileOverlayController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setTileOverlay(RVAMap map, JSONObject tileOverlay) {
        final String url = tileOverlay != null ? tileOverlay.getString("url") : null;
        if (url != null && url.equals(mUrl) && mTileOverlay != null) {
            return;
        }
        clear();
        if (map == null || url == null) {
            return;
        }
        int tileWidth = tileOverlay.getIntValue("tileWidth") > 0 ? tileOverlay.getIntValue("tileWidth") : 256;
        int tileHeight = tileOverlay.getIntValue("tileHeight") > 0 ? tileOverlay.getIntValue("tileHeight") : 256;
        RVTileOverlayOptions options = new RVTileOverlayOptions(map).tileProvider(new RVUrlTileProvider(tileWidth, tileHeight) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                try {
                    return new URL(url.replace("{x}", String.valueOf(x)).replace("{y}", String.valueOf(y))
                            .replace("{z}", String.valueOf(zoom)));
                } catch (MalformedURLException e) {
                    RVLogger.e("RVEmbedMapView", e);
                    return null;
                }
            }
        });
        mTileOverlay = map.addTileOverlay(options);
        mUrl = url;
    }

    public void clear() {
        if (mTileOverlay != null) {
            mTileOverlay.remove();
        }
        mTileOverlay = null;
        mUrl = null;
    }
}

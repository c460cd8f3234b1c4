// Stand-in for the Ariver map style controller (not served): hands the page's custom style (id, style
// file, texture file) to the map; "default" clears a style set by id.
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MapStyleController extends H5MapController {
    private String mStyle;

    public MapStyleController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setCustomMapStyle(RVAMap map, String style) {
        if (map == null || TextUtils.equals(style, mStyle)) {
            return;
        }
        mStyle = style;
        if ("default".equals(style)) {
            map.setCustomMapStyleID(null);
        } else {
            map.setCustomMapStyleID(style);
        }
    }

    public void setCustomMapStyleId(String styleId) {
        RVAMap map = mMapContainer.getMap();
        if (map != null) {
            map.setCustomMapStyleID(styleId);
        }
    }

    public void setCustomMapStyleSource(String path) {
        RVAMap map = mMapContainer.getMap();
        if (map != null) {
            map.setCustomMapStylePath(path);
        }
    }

    public void setCustomMapStyleSourceOversea(String path) {
        RVLogger.d("RVEmbedMapView", "oversea style " + path + " is for the overseas map only");
    }

    public void setCustomTextureSource(String path) {
        RVAMap map = mMapContainer.getMap();
        if (map != null) {
            map.setCustomTextureResourcePath(path);
        }
    }
}

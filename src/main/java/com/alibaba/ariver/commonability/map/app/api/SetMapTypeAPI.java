/*
 * Handles the setMapType bridge call: it validates the requested type, applies it to the native
 * map and records it in the container's render state. The static setMapType converts this API's
 * numeric types (0 normal, 1 satellite, 2 night, 3 navigation, 4 bus) into the map SDK's constants
 * for the given map instance.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class SetMapTypeAPI extends H5MapAPI {
    public static final int MAP_TYPE_NORMAL = 0;    // 普通地图
    public static final int MAP_TYPE_SATELLITE = 1; // 卫星图
    public static final int MAP_TYPE_NIGHT = 2;     // 夜景图
    public static final int MAP_TYPE_NAVI = 3;      // 导航图
    public static final int MAP_TYPE_BUS = 4;       // 公交图

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        // -1 doubles as the missing-key marker, so an explicit -1 in the request is also rejected
        // as invalid.
        int mapType = JSONUtils.getInt(data, "mapType", -1);
        if (mapType == -1) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        RVAMap aMap = mapContainer.getMap();
        if (aMap == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        // Once a custom map style has been rendered, type changes are refused with an unknown
        // error and nothing is changed.
        if (mapContainer.renderController.hasRenderedCustomMapStyle()) {
            RVLogger.d("RVEmbedMapView", "setMapType when customMapStyle rendered");
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        setMapType(aMap, mapType);
        // The raw requested value is stored, not the converted one: mapType 7 shows the normal map
        // but records 7.
        mapContainer.renderController.getMapData().mapType = mapType;
        mapContainer.renderController.invalidateMapData();
        mapContainer.renderOptimizer.put("map-type", mapType);

        mapContainer.renderController.checkMapDataChanged();
        callback.sendSuccess();
    }

    /**
     * Any value outside 0 to 4 falls back to the normal map type.
     */
    public static void setMapType(RVAMap aMap, int mapType) {
        int aMapType;
        if (mapType == MAP_TYPE_NORMAL) {
            aMapType = RVAMap.MAP_TYPE_NORMAL(aMap);
        } else if (mapType == MAP_TYPE_SATELLITE) {
            aMapType = RVAMap.MAP_TYPE_SATELLITE(aMap);
        } else if (mapType == MAP_TYPE_NIGHT) {
            aMapType = RVAMap.MAP_TYPE_NIGHT(aMap);
        } else if (mapType == MAP_TYPE_NAVI) {
            aMapType = RVAMap.MAP_TYPE_NAVI(aMap);
        } else if (mapType == MAP_TYPE_BUS) {
            aMapType = RVAMap.MAP_TYPE_BUS(aMap);
        } else {
            aMapType = RVAMap.MAP_TYPE_NORMAL(aMap);
        }
        aMap.setMapType(aMapType);
    }
}

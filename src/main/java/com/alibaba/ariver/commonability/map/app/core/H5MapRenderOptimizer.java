/*
 * Keeps one running JSON snapshot of map render attributes built from incoming updates. wrapData
 * either replaces the snapshot or, when the update carries a true "optimize" flag, lays the update
 * over it so that earlier keys survive. put and putAll edit the same object, and both sync
 * overloads pass it to H5MapUtils.sync. All of these lock on this instance, but getData hands out
 * the live object without locking.
 */
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class H5MapRenderOptimizer {
    /**
     * Flag key read by wrapData; it is never copied into the snapshot.
     */
    public static final String KEY_OPTIMIZE = "optimize";

    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_SCALE = "scale";
    public static final String KEY_ROTATE = "rotate";
    public static final String KEY_SKEW = "skew";
    public static final String KEY_SKEW_ANIM = "skewAnim";
    public static final String KEY_MAP_TYPE = "map-type";

    public static final String KEY_MARKERS = "markers";
    public static final String KEY_POLYLINE = "polyline";
    public static final String KEY_POLYGON = "polygon";

    public static final String KEY_CUSTOM_MAP_STYLE = "custom-map-style";
    public static final String KEY_CUSTOM_MAP_STYLE_ID = "customMapStyleId";
    public static final String KEY_CUSTOM_MAP_STYLE_SRC = "customMapStyleSrc";
    public static final String KEY_CUSTOM_MAP_STYLE_OVERSEA_SRC = "customMapStyleOverseaSrc";
    public static final String KEY_CUSTOM_TEXTURE_SRC = "customTextureSrc";
    public static final String KEY_LIMIT_REGION = "limit-region";
    public static final String KEY_MAX_SCALE = "max-scale";
    public static final String KEY_MIN_SCALE = "min-scale";

    public static final String KEY_ENABLE_SATELLITE = "enable-satellite";
    public static final String KEY_MARKER_CLUSTER = "markerCluster";
    public static final String KEY_SETTING = "setting";
    public static final String KEY_SHOW_LOCATION = "show-location";
    public static final String KEY_LOCATION_MARKER = "locationMarker";
    public static final String KEY_INCLUDE_POINTS = "include-points";
    public static final String KEY_INCLUDE_PADDING = "include-padding";
    public static final String KEY_PANELS = "panels";

    /**
     * The same instance is cleared and refilled in place, so any reference handed out earlier sees
     * every later change.
     */
    private JSONObject mRenderData = new JSONObject();

    public JSONObject getData() {
        return mRenderData;
    }

    public synchronized void put(String key, Object value) {
        mRenderData.put(key, value);
    }

    public synchronized void putAll(Map<? extends String, ? extends Object> map) {
        mRenderData.putAll(map);
    }

    public synchronized boolean sync(JSONObject data, String key) {
        return H5MapUtils.sync(mRenderData, data, key);
    }

    public synchronized boolean sync(JSONObject data, String[] keys) {
        return H5MapUtils.sync(mRenderData, data, keys);
    }

    /**
     * Null input returns null and leaves the snapshot untouched; otherwise the shared snapshot
     * itself is returned, not a copy.
     */
    public synchronized JSONObject wrapData(JSONObject data) {
        if (data == null) {
            return null;
        }
        // getBooleanValue yields false when the key is absent, so a plain update replaces
        // everything. Example: snapshot {scale:10} plus {optimize:true, rotate:5} gives {scale:10,
        // rotate:5}, while {rotate:5} alone gives {rotate:5}.
        if (!data.getBooleanValue(KEY_OPTIMIZE)) {
            mRenderData.clear();
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();
            if (KEY_OPTIMIZE.equals(key)) {
                continue;
            }
            mRenderData.put(key, entry.getValue());
        }
        return mRenderData;
    }
}

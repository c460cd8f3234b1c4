// Stand-in for the Ariver map data type (not served): the render data of one map component, under the
// names the page sends (H5MapRenderOptimizer's keys).
package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class MapData {
    public double latitude;
    public double longitude;
    public float scale;
    public float rotate;
    public Object skew;
    @JSONField(name = "map-type")
    public Integer mapType;
    @JSONField(name = "min-scale")
    public Float minScale;
    @JSONField(name = "max-scale")
    public Float maxScale;
    @JSONField(name = "enable-satellite")
    public Boolean enableSatellite;
    @JSONField(name = "custom-map-style")
    public String customMapStyle;
    @JSONField(name = "show-location")
    public boolean showLocation;
    @JSONField(name = "include-points")
    public List<Point> includePoints;
    @JSONField(name = "include-padding")
    public JSONObject includePadding;
    @JSONField(name = "limit-region")
    public List<Point> limitRegion;
    public String bindEvents;
    public JSONObject command;
    public MapSetting setting;
    public List<Marker> markers;
    public List<Polyline> polyline;
    public List<Polygon> polygon;
    public List<Circle> circles;
    public JSONArray controls;
    public JSONArray panels;
    public JSONObject tileOverlay;
    public JSONArray groundOverlays;

    /** A tilt as sent by the page (number or text); -1 when there is none. */
    public static float valueOfSkew(Object skew) {
        if (skew instanceof Number) {
            return ((Number) skew).floatValue();
        }
        if (skew instanceof String) {
            try {
                return Float.parseFloat((String) skew);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    /** The data to render, with the empty entries of its lists dropped (null stays null). */
    public static MapData check(MapData data) {
        if (data != null) {
            dropNulls(data.markers);
            dropNulls(data.polyline);
            dropNulls(data.polygon);
            dropNulls(data.circles);
            dropNulls(data.includePoints);
            dropNulls(data.limitRegion);
        }
        return data;
    }

    private static void dropNulls(List<?> list) {
        if (list != null) {
            list.removeAll(Collections.singleton(null));
        }
    }

    /** Drops what a restore must not replay: the one-shot command and the event binding. */
    public void reset() {
        command = null;
        bindEvents = null;
    }
}

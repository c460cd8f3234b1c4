package com.cytavel.fmap.protocol.map.beans.polyline;

import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapPointBean;
import com.cytavel.fmap.protocol.map.common.bean.HBLatLng;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 折线的参数，与多边形 MopedMapCoverBean 同样以 id / tag 标识
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapPolylineParams {
    public String id;
    public String tag;
    public String color;
    public int width;
    public int zIndex;
    public List<MopedMapPointBean> points;

    /**
     * A line needs at least two points.
     */
    public boolean isLegal() {
        return points != null && points.size() > 1;
    }

    /**
     * A new array each call; empty when the line is illegal.
     */
    public HBLatLng[] getPoints() {
        if (!isLegal()) {
            return new HBLatLng[0];
        }
        HBLatLng[] outPoints = new HBLatLng[points.size()];
        for (int i = 0; i < points.size(); i++) {
            outPoints[i] = new HBLatLng(points.get(i).latitude, points.get(i).longitude);
        }
        return outPoints;
    }
}

/*
 * Describes a polygon overlay with fill, stroke and z-order, and turns its point list into an
 * HBLatLng array.
 */
package com.cytavel.fmap.protocol.map.beans.polygon;

import com.cytavel.fmap.protocol.map.common.bean.HBLatLng;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapCoverBean {

    public String id;
    public String tag;
    public String fillColor;
    public String strokeColor;
    public int strokeWidth;
    public int zIndex;
    public List<MopedMapPointBean> points;

    public boolean isLegal() {
        return points != null && points.size() > 0;
    }

    /**
     * Never returns null: null or empty points give a zero-length array, otherwise one HBLatLng
     * per point in the same order.
     */
    public HBLatLng[] getPoints() {
        HBLatLng[] outPoints;
        if (isLegal()) {
            outPoints = new HBLatLng[points.size()];
            for (int i = 0; i < points.size(); i++) {
                outPoints[i] = new HBLatLng(points.get(i).latitude, points.get(i).longitude);
            }
        } else {
            outPoints = new HBLatLng[0];
        }
        return outPoints;
    }

}

package com.cytavel.fmap.protocol.map.beans.map;

import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapPointBean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 两点间距离的参数：起点与终点
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapDistanceBean {
    public MopedMapPointBean startPoint;
    public MopedMapPointBean endPoint;

    /**
     * Both ends are needed for a distance.
     */
    public boolean isLegal() {
        return startPoint != null && endPoint != null;
    }
}

package com.cytavel.fmap.protocol.map.beans.polygon;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 地图上的一个点（纬度、经度）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapPointBean {
    public double latitude;

    public double longitude;
}

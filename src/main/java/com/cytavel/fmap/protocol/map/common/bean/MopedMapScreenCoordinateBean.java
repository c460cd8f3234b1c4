package com.cytavel.fmap.protocol.map.common.bean;


import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 屏幕坐标（像素），不是经纬度
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapScreenCoordinateBean {
    public int x;
    public int y;
}

package com.cytavel.fmap.protocol.map.common.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 矩形区域（相对气泡左上角，单位 px）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapRectangleBean {
    public int x;
    public int y;
    public int width;
    public int height;
}

package com.cytavel.fmap.protocol.map.beans.circle;

import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapPointBean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 圆的参数：圆心、半径（米）与样式，与多边形 MopedMapCoverBean 同样以 id / tag 标识
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapCircleParams {
    public String id;
    public String tag;
    public MopedMapPointBean center;
    public double radius;
    public String fillColor;
    public String strokeColor;
    public int strokeWidth;
    public int zIndex;

    public boolean isLegal() {
        return center != null && radius > 0;
    }
}

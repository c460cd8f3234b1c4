package com.cytavel.fmap.protocol.map.beans.polygon;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 判断点是否在某个多边形内的参数：多边形 id 与点
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapPointIncludeBean {
    public String id;
    public MopedMapPointBean point;

    public boolean isLegal() {
        return id != null && point != null;
    }
}

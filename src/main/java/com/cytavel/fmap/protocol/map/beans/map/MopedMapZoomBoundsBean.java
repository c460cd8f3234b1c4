package com.cytavel.fmap.protocol.map.beans.map;

import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapPointBean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 按多个点缩放地图的参数：要全部显示的点
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapZoomBoundsBean {
    public List<MopedMapPointBean> points;

    /**
     * Without points there is nothing to fit.
     */
    public boolean isLegal() {
        return points != null && points.size() > 0;
    }
}

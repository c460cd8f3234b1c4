package com.cytavel.fmap.protocol.map.beans.router;

import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapPointBean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 路线规划并绘制的参数，id 供 clearRoute 清除
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapRouterParams {
    public String id;
    //0预计时间为主，1总里程为主
    public int naviType;
    public MopedMapPointBean startPoint;
    public MopedMapPointBean endPoint;

    public boolean isLegal() {
        return startPoint != null && endPoint != null;
    }
}

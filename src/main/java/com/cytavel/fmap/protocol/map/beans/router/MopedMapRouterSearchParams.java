package com.cytavel.fmap.protocol.map.beans.router;

import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapPointBean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 只计算路线（不绘制）的参数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapRouterSearchParams {
    //0预计时间为主，1总里程为主
    public int naviType;
    public MopedMapPointBean startPoint;
    public MopedMapPointBean endPoint;

    public boolean isLegal() {
        return startPoint != null && endPoint != null;
    }
}

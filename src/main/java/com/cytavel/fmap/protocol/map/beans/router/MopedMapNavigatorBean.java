/*
 * Route request between a start and end point, with naviType choosing the route preference.
 */
package com.cytavel.fmap.protocol.map.beans.router;

import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapPointBean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapNavigatorBean {
    //0预计时间为主，1总里程为主
    public int naviType;
    public MopedMapPointBean startPoint;
    public MopedMapPointBean endPoint;

    /**
     * Both endpoints must be set; naviType is not checked.
     */
    public boolean isLegal() {
        return startPoint != null && endPoint != null;
    }
}

/*
 * Serializable description of one card right, bound from JSON by Jackson: a type code, icon,
 * title, text and description strings, a local icon resource id and flags, with Lombok accessors.
 */
package com.cytavel.userbundle.business.ridecard.buy.model.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class RideCardRight implements Serializable {
    public final static int TYPE_BIKE_CARD = 1;//可用单车行车卡

    protected boolean elemeShowDraw;
    /**
     * Lombok names the accessors isLocalRights() and setLocalRights().
     */
    protected boolean isLocalRights; // 用来标识是否本地权益, 默认为false
    protected int type;
    protected String rightIcon;
    protected String rightTitle;
    protected String rightText;
    protected String rightDesc;
    protected int rightIconResId; // icon resource Id
    protected String scatteredPage;//散装页
}

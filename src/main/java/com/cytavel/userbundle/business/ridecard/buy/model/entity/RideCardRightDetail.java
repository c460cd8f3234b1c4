/*
 * Extends RideCardRight with a right card type, remaining days and times and an enterprise icon;
 * three int codes are declared beside them, and unknown JSON properties are ignored.
 */
package com.cytavel.userbundle.business.ridecard.buy.model.entity;

import lombok.Getter;
import lombok.Setter;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Setter
@Getter
public class RideCardRightDetail extends RideCardRight {
    public static final int YEB_JOINT_RIGHTS = 0;
    public static final int MONTH_CARD_RIGHT = 1;
    public static final int TIMES_CARD_RIGHT = 2;
    protected int rightCardType;
    protected int rightRemainDays;
    protected int rightRemainTimes;
    protected String enterpriseIcon; // 企业 icon
}

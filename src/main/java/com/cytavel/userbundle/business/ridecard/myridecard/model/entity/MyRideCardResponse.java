/*
 * Groups the monthly card, the times-card list, a platform app card and a monthly flag for Jackson
 * mapping, ignoring unknown properties.
 */
package com.cytavel.userbundle.business.ridecard.myridecard.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyRideCardResponse implements Serializable {

    public MyRideCardInfo monthCard;
    private MyTimesCardInfoList timesCard;
    private MyRideCardInfo platformAppCard;
    private boolean rideCardMonthly;
}

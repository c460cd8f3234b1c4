/*
 * Serializable holder of three private times-card fields with no accessors; unknown JSON
 * properties are ignored.
 */
package com.cytavel.userbundle.account.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FundsInfoRideCardPackage implements Serializable {
    private boolean usingTimesCard;
    private int timesCardRemains;
    private int timesCardFreeMinutes;
}

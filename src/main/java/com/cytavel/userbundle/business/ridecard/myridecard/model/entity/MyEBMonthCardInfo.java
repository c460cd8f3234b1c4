/*
 * Holds the display data for a monthly card: its texts, its button state and text, and refund and
 * activity flags. Jackson maps it and skips JSON properties that have no matching field here.
 */
package com.cytavel.userbundle.business.ridecard.myridecard.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unused")
public class MyEBMonthCardInfo implements Serializable {
    //按钮状态
    public int buttonStatus;
    public String title;
    public String rideEquity;
    public String ruleDesc;
    public String appExclusiveKeyText;
    public String subTitle1;
    public String subTitle2;
    public String buttonText;
    public boolean expiredRefund;
    private boolean hasActive;
    private boolean usable;
}

/*
 * Serializable bean, held by SuccessInfo as rideCardInfo, that carries a ride-card title, a
 * message, button text and a type code, filled through setters from JSON.
 */
package com.cytavel.userbundle.scsshow.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiveRideCardInfo implements Serializable {

    public static final int TYPE_DEPOSIT = 0; //用来判断最终到哪一页
    public static final int TYPE_BUY_CARD = 1;

    private String btnText;
    private String rideCardMsg;
    private String rideCardTitle;
    /**
     * Holds TYPE_DEPOSIT or TYPE_BUY_CARD; when the JSON omits it the int stays 0, which reads as
     * TYPE_DEPOSIT.
     */
    private int type;

    public String getBtnText() {
        return btnText;
    }

    public String getRideCardMsg() {
        return rideCardMsg;
    }

    public String getRideCardTitle() {
        return rideCardTitle;
    }

    public int getType() {
        return type;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setRideCardMsg(String rideCardMsg) {
        this.rideCardMsg = rideCardMsg;
    }

    public void setRideCardTitle(String rideCardTitle) {
        this.rideCardTitle = rideCardTitle;
    }

    public void setType(int type) {
        this.type = type;
    }
}

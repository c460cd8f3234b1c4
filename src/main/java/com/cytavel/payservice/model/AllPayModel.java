/*
 * Mutable holder for one payment request: area and city codes, business scene and type, the orders
 * being paid and the amount. Every field is read and written only through plain accessors with no
 * checks, so any of them may be null.
 */
package com.cytavel.payservice.model;

import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean;

import java.util.List;

public class AllPayModel {

    private String adCode;
    private String businessScene;
    private String businessType;
    private String cityCode;
    /**
     * The setter stores the given list as is and the getter returns that same object, so changes
     * made through either reference are shared.
     */
    private List<OrderInfoBean> payList;
    /**
     * The amount is kept as text and is never parsed or validated here.
     */
    private String payMoney;

    public String getAdCode() {
        return adCode;
    }

    public String getBusinessScene() {
        return businessScene;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public List<OrderInfoBean> getPayList() {
        return payList;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setBusinessScene(String businessScene) {
        this.businessScene = businessScene;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setPayList(List<OrderInfoBean> payList) {
        this.payList = payList;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}

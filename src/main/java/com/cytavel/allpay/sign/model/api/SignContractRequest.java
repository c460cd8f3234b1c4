/*
 * Request body for the pre-sign agreement call, which PaySignService.signContract posts. It
 * carries an action name through @ActionValue. It is a plain bean: every field starts null
 * (checkConfirmed starts false) until a setter fills it, and nothing checks or links the values.
 * Callers set what their scenario needs, such as business type, sign channel, scene code and
 * return URL, then pass the object to the service.
 */
package com.cytavel.allpay.sign.model.api;

import com.cytavel.allpay.base.model.api.BasePayApiModel;
import com.cytavel.networking.http.core.ActionValue;

/**
 * 预签约协议
 */
@ActionValue(value = "user.account.aliPayAgreementSign")
public class SignContractRequest extends BasePayApiModel {
    //是否验证过
    private boolean checkConfirmed;
    //业务类型
    private String businessType;
    //用户签约时使用的授权方式
    private String signChannel;
    //支付宝返回支付宝结果的页面
    private String aliPayReturnUrl;
    //标准用户签约场景码
    private String sceneType;
    //周期扣款规则
    private String periodRuleParams;
    private String actionOrigin;

    private String memo;
    private String creditModel;
    /**
     * This is a String, not a boolean, so it carries whatever text the caller sets rather than a
     * true/false flag.
     */
    private String useSDK;
    private String paySignOrderNo;

    public String getActionOrigin() {
        return actionOrigin;
    }

    public String getAliPayReturnUrl() {
        return aliPayReturnUrl;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCreditModel() {
        return creditModel;
    }

    public String getMemo() {
        return memo;
    }

    public String getPaySignOrderNo() {
        return paySignOrderNo;
    }

    public String getPeriodRuleParams() {
        return periodRuleParams;
    }

    public String getSceneType() {
        return sceneType;
    }

    public String getSignChannel() {
        return signChannel;
    }

    public String getUseSDK() {
        return useSDK;
    }

    public boolean isCheckConfirmed() {
        return checkConfirmed;
    }

    public void setActionOrigin(String actionOrigin) {
        this.actionOrigin = actionOrigin;
    }

    public void setAliPayReturnUrl(String aliPayReturnUrl) {
        this.aliPayReturnUrl = aliPayReturnUrl;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * This is the setter for checkConfirmed, but its name is setConfirmed while the getter is
     * isCheckConfirmed, so the two accessors do not share one property name.
     */
    public void setConfirmed(boolean confirmed) {
        checkConfirmed = confirmed;
    }

    public void setCreditModel(String creditModel) {
        this.creditModel = creditModel;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPaySignOrderNo(String paySignOrderNo) {
        this.paySignOrderNo = paySignOrderNo;
    }

    public void setPeriodRuleParams(String periodRuleParams) {
        this.periodRuleParams = periodRuleParams;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setSignChannel(String signChannel) {
        this.signChannel = signChannel;
    }

    public void setUseSDK(String useSDK) {
        this.useSDK = useSDK;
    }
}

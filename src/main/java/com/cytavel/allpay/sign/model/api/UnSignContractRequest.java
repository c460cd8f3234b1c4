/*
 * Request body for ending an agreement, posted by PaySignService.unSignContract and tagged with
 * its action name through @ActionValue. Its four string fields start null and have only plain
 * accessors with no checks, so callers must set the values before sending.
 */
package com.cytavel.allpay.sign.model.api;

import com.cytavel.allpay.base.model.api.BasePayApiModel;
import com.cytavel.networking.http.core.ActionValue;

/**
 * 解约
 */
@ActionValue(value = "user.account.aliPayAgreementUnSign")
public class UnSignContractRequest extends BasePayApiModel {

    private String actionOrigin;
    private String businessType;
    private String sceneType;
    private String unsignReason;

    public String getActionOrigin() {
        return actionOrigin;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getSceneType() {
        return sceneType;
    }

    public String getUnsignReason() {
        return unsignReason;
    }

    public void setActionOrigin(String actionOrigin) {
        this.actionOrigin = actionOrigin;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setUnsignReason(String unsignReason) {
        this.unsignReason = unsignReason;
    }
}

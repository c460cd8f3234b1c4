/*
 * Calls user.account.sendVoiceCode on the environment's API server; it builds on the empty request
 * type rather than AbstractLoginApi, so no system code is set here.
 */
package com.cytavel.userbundle.business.login.model.api;

import com.cytavel.userbundle.environment.UserComponent;
import com.cytavel.userbundle.netapi.UserEmptyApiRequest;

/**
 * 获取语音验证码
 */
public class VoiceVerificationCodeApi extends UserEmptyApiRequest {
    private String mobile;

    public VoiceVerificationCodeApi() {
        super("user.account.sendVoiceCode", UserComponent.getInstance().getEnvironment().getApiServerUrl());
    }
}

/*
 * Login-required request for the user.account.aliPayAgreementUnSign method, carrying a scene type.
 * Unlike the sign request, it declares no data class.
 */
package com.cytavel.userbundle.business.zmsign.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AliNoPasswordPayUnSignRequest extends UserEmptyMustLoginApiRequest
{
    private String sceneType;

    public AliNoPasswordPayUnSignRequest()
    {
        super("user.account.aliPayAgreementUnSign");
    }
}

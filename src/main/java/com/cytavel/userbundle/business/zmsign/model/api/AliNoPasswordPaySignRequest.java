/*
 * Login-required request for the user.account.aliPayAgreementSign method, typed so that its
 * response data decodes as a String. It holds a return URL and a scene type.
 */
package com.cytavel.userbundle.business.zmsign.model.api;

import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AliNoPasswordPaySignRequest extends UserMustLoginApiRequest<String>
{
    private String aliPayReturnUrl;
    private String sceneType;

    public AliNoPasswordPaySignRequest()
    {
        super("user.account.aliPayAgreementSign");
    }

    @Override
    public Class<String> getDataClazz()
    {
        return String.class;
    }
}

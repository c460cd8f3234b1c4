/*
 * Request sent under the method name user.account.needToSign with an area code and a city code,
 * typed to return a NeedToSignResult.
 */
package com.cytavel.userbundle.business.deposit.model.api;

import com.cytavel.userbundle.business.deposit.model.entity.NeedToSignResult;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NeedToSignRequest extends UserMustLoginApiRequest<NeedToSignResult> {

    private String adCode;
    private String cityCode;

    public NeedToSignRequest() {
        super("user.account.needToSign");
    }

    /**
     * Returns the class named by the generic parameter, so both declare NeedToSignResult as the
     * result type.
     */
    @Override
    public Class<NeedToSignResult> getDataClazz() {
        return NeedToSignResult.class;
    }
}

/*
 * Request for the user.credit.info call; getDataClazz makes its response data read as
 * CreditInfoResult, and unknown JSON properties are ignored.
 */
package com.cytavel.userbundle.business.credit.home.model.api;

import com.cytavel.userbundle.business.credit.home.model.entity.CreditInfoResult;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditInfoRequest extends UserMustLoginApiRequest<CreditInfoResult> {

    public CreditInfoRequest() {
        super("user.credit.info");
    }

    @Override
    public Class<CreditInfoResult> getDataClazz() {
        return CreditInfoResult.class;
    }
}

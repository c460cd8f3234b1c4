/*
 * Login-required request to "user.deposit.configInfo" carrying a businessType field. Its response
 * is mapped to PayConfigData, and unknown JSON properties are ignored when the request itself is
 * deserialized.
 */
package com.cytavel.userbundle.pay.model.api;

import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;
import com.cytavel.userbundle.pay.model.entity.PayConfigData;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayConfigRequest extends UserMustLoginApiRequest<PayConfigData> {
    private String businessType;

    public PayConfigRequest() {
        super("user.deposit.configInfo");
    }

    @Override
    public Class<PayConfigData> getDataClazz() {
        return PayConfigData.class;
    }

}

/*
 * Defines a login-required API request whose method name is "user.account.exchange" and whose
 * response data is mapped to ExchangeCardResult.
 */
package com.cytavel.userbundle.business.exchange.model.api;

import com.cytavel.userbundle.business.exchange.model.entity.ExchangeCardResult;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExchangeCardRequest extends UserMustLoginApiRequest<ExchangeCardResult> {

    private String cityCode;

    private String adCode;

    private String code;

    public ExchangeCardRequest() {
        // The method name goes to the base request class.
        super("user.account.exchange");
    }

    @Override
    public Class<ExchangeCardResult> getDataClazz() {
        // Tells the base class which type to deserialize the response data into.
        return ExchangeCardResult.class;
    }
}

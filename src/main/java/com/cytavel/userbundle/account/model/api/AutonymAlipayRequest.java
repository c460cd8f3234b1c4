/*
 * Request naming the "user.certificate.aliCheck" method through its superclass constructor, with
 * public code and systemCode fields; unknown JSON properties are ignored.
 */
package com.cytavel.userbundle.account.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AutonymAlipayRequest extends UserEmptyMustLoginApiRequest {
    public String code;
    public String systemCode;

    public AutonymAlipayRequest() {
        super("user.certificate.aliCheck");
    }

}

/*
 * Request for the user.account.validateMobile method on the must-login request base, carrying a
 * mobile field; unknown JSON properties are ignored.
 */
package com.cytavel.userbundle.business.changemobile.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeMobileValidateRequest extends UserEmptyMustLoginApiRequest {

    private String mobile;

    public ChangeMobileValidateRequest() {
        super("user.account.validateMobile");
    }
}

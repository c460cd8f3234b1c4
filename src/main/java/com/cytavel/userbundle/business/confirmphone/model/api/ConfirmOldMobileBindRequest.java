/*
 * Request for the API method "user.nobingding.noNeedReBding"; its data class is Object, so the
 * response payload is not mapped to a specific type.
 */
package com.cytavel.userbundle.business.confirmphone.model.api;

import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmOldMobileBindRequest extends UserMustLoginApiRequest<Object> {

    private String code;
    private String mobile;
    private String needReBdingMobile;

    public ConfirmOldMobileBindRequest() {
        super("user.nobingding.noNeedReBding");
    }

    @Override
    public Class<Object> getDataClazz() {
        return Object.class;
    }
}

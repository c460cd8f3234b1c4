/*
 * Request for a logged-in user whose response is parsed into AliZmmyInfo; unknown JSON properties
 * are ignored.
 */
package com.cytavel.userbundle.business.wallet.home.model.api;

import com.cytavel.userbundle.business.wallet.home.model.entity.AliZmmyInfo;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AliZmmyInfoRequest extends UserMustLoginApiRequest<AliZmmyInfo> {

    private String systemCode;
    private String cityCode;
    private String adCode;

    public AliZmmyInfoRequest() {
        // The string passed to the base request identifies this call.
        super("user.refund.zmxyInfo");
    }

    @Override
    public Class<AliZmmyInfo> getDataClazz() {
        return AliZmmyInfo.class;
    }

}

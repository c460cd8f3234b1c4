/*
 * Request for the user.creditpoint.getTotalPoint call; getDataClazz makes its response data read
 * as NewCreditInfo, the same type MyCreditActivity reads from its Intent.
 */
package com.cytavel.userbundle.business.credit.home.model.api;

import com.cytavel.userbundle.business.credit.home.model.entity.NewCreditInfo;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 新的信用接口
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewCreditInfoRequest extends UserMustLoginApiRequest<NewCreditInfo> {

    public NewCreditInfoRequest() {
        super("user.creditpoint.getTotalPoint");
    }

    @Override
    public Class<NewCreditInfo> getDataClazz() {
        return NewCreditInfo.class;
    }
}

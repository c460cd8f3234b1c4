/*
 * Request type for the withdraw detail call, open only to logged-in users. The constructor passes
 * the method name to the base request, and getDataClazz names WithdrawDetailEntity as the response
 * data type.
 */
package com.cytavel.userbundle.business.balancedetail.model.api;

import com.cytavel.userbundle.business.balancedetail.model.entity.WithdrawDetailEntity;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WithdrawDetailRequest extends UserMustLoginApiRequest<WithdrawDetailEntity> {

    private String adCode;
    private String cityCode;

    public WithdrawDetailRequest() {
        super("user.account.withdrawDetail");
    }

    @Override
    public Class<WithdrawDetailEntity> getDataClazz() {
        return WithdrawDetailEntity.class;
    }
}

/*
 * Describes a call to the agreement-list action that requires login, with its response data parsed
 * as WithholdListData. Unknown JSON properties are ignored.
 */
package com.cytavel.userbundle.business.wallet.withhold.model.api;

import com.cytavel.userbundle.business.wallet.withhold.model.entity.WithholdListData;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WithholdListRequest extends UserMustLoginApiRequest<WithholdListData> {

    private String adCode;

    private String cityCode;

    public WithholdListRequest() {
        super("user.account.agreementList");
    }

    @Override
    public Class<WithholdListData> getDataClazz() {
        return WithholdListData.class;
    }

}

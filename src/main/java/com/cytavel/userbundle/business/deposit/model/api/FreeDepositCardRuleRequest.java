/*
 * Request sent under the method name user.guide.getFAQByGuid with a guid, typed to return a
 * FreeDepositCardRuleInfo.
 */
package com.cytavel.userbundle.business.deposit.model.api;

import com.cytavel.userbundle.business.deposit.model.entity.FreeDepositCardRuleInfo;
import com.cytavel.userbundle.netapi.UserApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FreeDepositCardRuleRequest extends UserApiRequest<FreeDepositCardRuleInfo> {

    private String guid;

    public FreeDepositCardRuleRequest() {
        super("user.guide.getFAQByGuid");
    }

    /**
     * Returns the class named by the generic parameter, keeping both result types in agreement.
     */
    @Override
    public Class<FreeDepositCardRuleInfo> getDataClazz() {
        return FreeDepositCardRuleInfo.class;
    }
}

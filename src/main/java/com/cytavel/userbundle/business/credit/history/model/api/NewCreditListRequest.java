/*
 * Must-login request for one page of credit point history, parsed into NewCreditList.
 */
package com.cytavel.userbundle.business.credit.history.model.api;

import com.cytavel.userbundle.business.credit.history.model.entity.NewCreditList;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewCreditListRequest extends UserMustLoginApiRequest<NewCreditList> {

    /**
     * Paging cursor: CreditHistoryPresenterImpl sends an empty string for the first page and the
     * lastId of the previous reply for each later page.
     */
    private String guid;

    public NewCreditListRequest() {
        super("user.creditpoint.getCreditPointHisLogList");
    }

    @Override
    public Class<NewCreditList> getDataClazz() {
        return NewCreditList.class;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Returns this so the call can be chained into buildCmd.
     */
    public NewCreditListRequest setGuid(String guid) {
        this.guid = guid;
        return this;
    }
}

/*
 * Describes the all-records credit list call for the cache loader. It uses the same
 * user.credit.record API and server URL as BadCreditRecordRequest, but its rows are tied to
 * CreditHistoryTable rather than BadCreditHistoryTable. Results parse as a CreditRecordResult
 * holding CreditItem rows.
 */
package com.cytavel.userbundle.business.credit.history.model.api;

import com.cytavel.bundlelibrary.cacheloader.model.api.CacheLoaderApi;
import com.cytavel.dbbundle.table.user.CreditHistoryTable;
import com.cytavel.userbundle.business.credit.history.model.entity.CreditRecordResult;
import com.cytavel.userbundle.business.credit.home.model.entity.CreditItem;
import com.cytavel.userbundle.environment.UserComponent;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRecordRequest extends CacheLoaderApi<CreditItem, CreditHistoryTable,CreditRecordResult> {

    private int type;

    public CreditRecordRequest() {
        super("user.credit.record", UserComponent.getInstance().getEnvironment().getApiServerUrl());
    }

    @Override
    public Class<CreditHistoryTable> getTableClazz() {
        return CreditHistoryTable.class;
    }

    @Override
    public Class<CreditItem> getDataClazz() {
        return CreditItem.class;
    }

    @Override
    public Class<CreditRecordResult> getResultClazz() {
        return CreditRecordResult.class;
    }


    public int getType() {
        return type;
    }

    /**
     * Returns this for chaining; CreditListPresenterImpl sets 0 here for the all-records list.
     */
    public CreditRecordRequest setType(int type) {
        this.type = type;
        return this;
    }
}

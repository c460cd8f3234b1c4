/*
 * Describes the bad-record credit list call for the cache loader. It names the user.credit.record
 * API on the environment's API server, stores rows as CreditItem in BadCreditHistoryTable and
 * parses replies as CreditRecordResult. It differs from CreditRecordRequest in its table class.
 */
package com.cytavel.userbundle.business.credit.history.model.api;

import com.cytavel.bundlelibrary.cacheloader.model.api.CacheLoaderApi;
import com.cytavel.dbbundle.table.user.BadCreditHistoryTable;
import com.cytavel.userbundle.business.credit.history.model.entity.CreditRecordResult;
import com.cytavel.userbundle.business.credit.home.model.entity.CreditItem;
import com.cytavel.userbundle.environment.UserComponent;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * When Jackson reads this class, unknown JSON properties are ignored rather than causing a
 * failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BadCreditRecordRequest extends CacheLoaderApi<CreditItem, BadCreditHistoryTable, CreditRecordResult> {

    private int type;

    public BadCreditRecordRequest() {
        super("user.credit.record", UserComponent.getInstance().getEnvironment().getApiServerUrl());
    }

    @Override
    public Class<BadCreditHistoryTable> getTableClazz() {
        return BadCreditHistoryTable.class;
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
     * Returns this so the presenter can chain setType ahead of the loader setters;
     * CreditListPresenterImpl sets 1 here.
     */
    public BadCreditRecordRequest setType(int type) {
        this.type = type;
        return this;
    }
}

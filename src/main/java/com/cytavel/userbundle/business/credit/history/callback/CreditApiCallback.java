/*
 * Fixes AbstractLoaderCallback to CreditItem rows parsed from CreditRecordResult, so both credit
 * list requests share one callback type; the presenter's anonymous subclasses supply onDataLoaded.
 */
package com.cytavel.userbundle.business.credit.history.callback;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.cacheloader.loader.AbstractLoaderCallback;
import com.cytavel.userbundle.business.credit.history.model.entity.CreditRecordResult;
import com.cytavel.userbundle.business.credit.home.model.entity.CreditItem;

public abstract class CreditApiCallback extends AbstractLoaderCallback<CreditItem, CreditRecordResult>{

    public CreditApiCallback(AbstractMustLoginPresenter parent) {
        super(parent);
    }
}

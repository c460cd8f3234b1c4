package com.cytavel.userbundle.business.credit.history.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.credit.home.model.entity.CreditItem;

import java.util.List;

/**
 * Sets the contract for the credit record list: loadMore asks for the next page of the current
 * list, and switchType picks all records or bad records and reloads; results come back through
 * View.
 */
public interface CreditListPresenter extends BasePresenter {
    void loadMore();
    /**
     * true selects all records, false selects bad records.
     */
    void switchType(boolean showAll);
    interface View extends ErrorMessageView, LoadingView {
        void replaceItems(List<CreditItem> items);
        void appendItems(List<CreditItem> items);
        void setHasMore(boolean hasMore);
        void setEmpty(boolean isEmpty);
    }
}

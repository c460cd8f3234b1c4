/*
 * Sets the contract between the credit history screen and its presenter: the screen asks for the
 * first or next page, and the presenter answers through View with loading, empty, list and refresh
 * callbacks.
 */
package com.cytavel.userbundle.business.credit.history.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.credit.history.model.entity.NewCredit;

import java.util.List;

public interface CreditHistoryPresenter extends BasePresenter {

    void loadFirstPage();//首次加载
    void loadNextPage();//分页加载

    interface View extends ErrorMessageView, LoadingView {
        void setEmpty(boolean isEmpty);
        /**
         * CreditHistoryPresenterImpl passes null here when the first page has no rows.
         */
        void replaceItems(List<NewCredit> items);
        void appendItems(List<NewCredit> items);
        void setHasMore(boolean hasMore);
        /**
         * Called after each reply or failure, and on its own when loadNextPage finds paging
         * already ended.
         */
        void finishRefresh();
    }
}

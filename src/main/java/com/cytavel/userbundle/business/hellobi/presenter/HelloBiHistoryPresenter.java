/*
 * Defines the contract between the hello-bi history screen and its presenter. The view side shows
 * records, paging state, score totals and new-rule markers. The presenter side handles refresh,
 * paging, leaving the page and opening the rules.
 */
package com.cytavel.userbundle.business.hellobi.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.hellobi.model.entity.HelloBiRecord;

import java.util.List;

public interface HelloBiHistoryPresenter extends BasePresenter {

    interface View extends ErrorMessageView, LoadingView {
        void showRecords(List<HelloBiRecord> records);
        void setHasMore(boolean hasMore);
        void showNoMore();
        void finish();
        void showSumScore(String sumScore);
        void showMonthExpire(String monthExpire);
        void showNewRulePoint(boolean show);
        void showNewRuleTips(boolean show);
    }

    void refresh();

    void loadMore();

    void exitPage() ;

    void openRules();
}

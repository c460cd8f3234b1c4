/*
 * Defines the contract for paging times-card history: refresh starts over and loadMore continues.
 * The View receives record pages, loading and error display, an end-of-data signal and load-more
 * visibility.
 */
package com.cytavel.userbundle.business.ridecard.history.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.ridecard.history.model.entity.TimesCardHistory;

import java.util.List;

/**
 * 骑行卡 历史记录展示
 */
public interface TimesCardHistoryPresenter extends BasePresenter {

    void refresh();

    void loadMore();

    interface View extends ErrorMessageView, LoadingView {

        void showNoMoreData();

        void showRecords(List<TimesCardHistory> recordList);

        void setLoadMoreVisible(boolean visible);
    }
}

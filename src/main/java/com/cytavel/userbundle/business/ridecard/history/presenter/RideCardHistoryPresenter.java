/*
 * Defines the contract for paging ride-card history: the screen calls refresh to start over or
 * loadMore to continue. Its View receives record pages, loading and error display, an end-of-data
 * signal and load-more visibility.
 */
package com.cytavel.userbundle.business.ridecard.history.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.ridecard.history.model.entity.RideCardHistory;

import java.util.List;

/**
 * 骑行卡 历史记录展示
 */
public interface RideCardHistoryPresenter extends BasePresenter {

    void refresh();

    void loadMore();

    interface View extends ErrorMessageView, LoadingView {

        void showNoMoreData();

        void showRecords(List<RideCardHistory> recordList);

        void setLoadMoreVisible(boolean visible);
    }
}

/*
 * Contract between the wallet detail screen and its presenter. The screen calls loadHistory for
 * each further page, and the presenter reports back through View with page data, the empty state,
 * the end of data, errors or finish.
 */
package com.cytavel.userbundle.business.wallet.walletdetail.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.wallet.walletdetail.model.entity.PayDetailInfo;

import java.util.ArrayList;

public abstract interface WalletDetailPresenter extends BasePresenter {

    void loadHistory();

    public static abstract interface View extends ErrorMessageView {
        public abstract void showDetails(ArrayList<PayDetailInfo> arrayList);

        public abstract void showEmptyState(boolean showEmptyView);

        public abstract void showNoMoreData();

        public abstract void finish();

    }

}

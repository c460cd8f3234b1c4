/*
 * Contract between a pay screen and its presenter: the view can show loading, loading messages and
 * errors. The presenter starts a payment from a price and a pay type.
 */
package com.cytavel.userbundle.pay.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface EasybikePayPresenter extends BasePresenter {
    interface View extends LoadingView, ErrorMessageView, LoadingMessageView {
    }

    void startPay(String price, int selectedPayType);
}

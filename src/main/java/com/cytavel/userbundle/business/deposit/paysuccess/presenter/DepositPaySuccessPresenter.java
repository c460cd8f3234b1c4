/*
 * Contract between the pay-success screen and its presenter. The screen calls init once with its
 * launch values and onGoClick on each button tap. The presenter drives the screen only through the
 * four View setters plus the base, error and loading views.
 */
package com.cytavel.userbundle.business.deposit.paysuccess.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface DepositPaySuccessPresenter extends BasePresenter {

    void init(int depositType, boolean zmxyFreeResult, boolean isDeposit);

    void onGoClick();

    interface View extends BaseView, ErrorMessageView, LoadingView {

        void setExplainVisible(boolean visible);

        void setLogoResId(int resId);

        void setMsgText(String text);

        void setGoText(String text);
    }
}

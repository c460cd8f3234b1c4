/*
 * Contract for the refund-deposit hop. The activity calls checkZmxyInfo, and the presenter drives
 * it only through the inherited loading, error and base view callbacks.
 */
package com.cytavel.userbundle.business.refunddeposit.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface JumpRefundDepositPresenter extends BasePresenter {

    void checkZmxyInfo();

    interface View extends BaseView, ErrorMessageView, LoadingView {

    }

}

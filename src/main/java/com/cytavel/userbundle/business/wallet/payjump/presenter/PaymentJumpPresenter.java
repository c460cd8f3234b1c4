/*
 * Declares the payment-jump presenter, which adds no methods to the payment-check presenter, and a
 * view that combines the base, error-message, loading and message view roles.
 */
package com.cytavel.userbundle.business.wallet.payjump.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.userbundle.check.payment.PaymentCheckPresenter;

public interface PaymentJumpPresenter extends PaymentCheckPresenter {

    /**
     * The implementation calls hideLoading, showMessage and finish on this view.
     */
    interface View extends BaseView, ErrorMessageView, LoadingView, MessageView {

    }
}

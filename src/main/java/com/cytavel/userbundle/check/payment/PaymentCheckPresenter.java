package com.cytavel.userbundle.check.payment;

import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.wallet.discountpay.model.entity.PaymentDiscount;

/**
 * Loads the top-up discount (deposit activity) when the screen is created and hands it to its
 * listener.
 */
public interface PaymentCheckPresenter extends BasePresenter {

    interface OnPaymentCheckListener {
        void onDiscountLoaded(PaymentDiscount discount);
    }
}

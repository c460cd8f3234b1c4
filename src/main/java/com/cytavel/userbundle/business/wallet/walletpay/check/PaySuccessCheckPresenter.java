/*
 * Declares a presenter that re-reads the wallet after a payment and reports the result through a
 * listener.
 */
package com.cytavel.userbundle.business.wallet.walletpay.check;

import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface PaySuccessCheckPresenter extends BasePresenter {
    void checkPaySuccess();

    void setExpectedAmount(double expectedAmount);

    interface OnCheckSuccessListener {
        /**
         * The implementation passes the formatted balance on success and null when the load fails
         * or is canceled.
         */
        void onCheckSuccess(String amount);
    }

    void setOnCheckSuccessListener(OnCheckSuccessListener successListener);
}

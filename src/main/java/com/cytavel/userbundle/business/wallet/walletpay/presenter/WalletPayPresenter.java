/*
 * Defines the wallet top-up contract between the screen and its presenter. The View extends the
 * shared pay view with calls for the amount rules, member row, pay button state and closing the
 * screen. The presenter loads account data, submits a payment, opens the VIP and detail pages, and
 * must be destroyed with the screen.
 */
package com.cytavel.userbundle.business.wallet.walletpay.presenter;

import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.pay.presenter.EasybikePayPresenter;

import java.util.ArrayList;

public interface WalletPayPresenter extends BasePresenter {

    interface View extends EasybikePayPresenter.View {

        /**
         * Amounts parsed from the account's deposit choices, in the order the server listed them.
         */
        void showDiscountRules(ArrayList<Double> frictions);

        void setMemberVisible(boolean visible);

        void setPayEnabled(boolean enabled);

        void setPayText(String str);

        /**
         * Called after a successful payment and after a failed account load.
         */
        void finish();
    }

    void loadAccountInfo();

    void submitPayment(int payType, float money);

    void openVipPage();

    void openPayDetail();

    @Override
    void onDestroy();

}

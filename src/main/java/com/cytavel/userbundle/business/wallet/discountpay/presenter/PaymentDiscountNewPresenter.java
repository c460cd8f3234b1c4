/*
 * Contract between the top-up screen and its presenter. The screen calls pay and openDetailUrl,
 * and the presenter drives the screen back through View, which also carries the base and payment
 * view methods.
 */
package com.cytavel.userbundle.business.wallet.discountpay.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.wallet.discountpay.model.entity.PaymentDiscount;
import com.cytavel.userbundle.business.wallet.discountpay.model.entity.RuleInfo;
import com.cytavel.userbundle.pay.presenter.EasybikePayPresenter;

import java.util.ArrayList;

public interface PaymentDiscountNewPresenter extends BasePresenter {

    /**
     * payType comes from the pay type view; a money of zero or less is refused with an error.
     */
    void pay(int payType, float money);

    void openDetailUrl(String url);

    interface View extends BaseView, EasybikePayPresenter.View {

        void setPaymentDiscount(PaymentDiscount paymentDiscount);

        void showRules(ArrayList<RuleInfo> ruleInfos);

        void setPayEnabled(boolean enable);

        void setPayText(String text);

    }

    @Override
    void onDestroy();
}

/*
 * Declares the contract between the refund screen and its presenter. The view calls initRefund to
 * set up a balance or deposit refund, calls submitRefund with the chosen reasons, and passes
 * activity results on through handleActivityResult. The presenter drives the nested View through
 * setters and then calls refreshView.
 */
package com.cytavel.userbundle.business.deposit.refund.presenter;

import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

import java.util.HashMap;

public interface RefundPresenter extends BasePresenter {

    /**
     * Values for the refundType argument of initRefund, which select the balance flow or the
     * deposit flow.
     */
    public static final int TYPE_BALANCE = 1;
    public static final int TYPE_DEPOSIT = 2;

    void keepDeposit();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void initRefund(String payPrice, String name, int refundType, boolean canGetCard);

    void submitRefund(HashMap<Integer, String> reasonDesc);

    void setButtonEnabled(boolean enabled);

    /**
     * Operations the presenter calls on the screen. Loading, message and error display come from
     * the extended view interfaces.
     */
    interface View extends BaseView, ErrorMessageView, LoadingMessageView, LoadingView , MessageView {

        void resetForm();

        void setDialogTitle(String title);

        void setPriceText(String text);

        void startActivityForResult(Intent intent, int requestCode);

        void setSubmitEnabled(boolean enabled);

        void setItemsResId(int resourceId);

        void setMessageResId(int resourceId);

        void setTipVisible(boolean visibility);

        void setRuleText(String text);

        void setContentVisible(boolean visibility);

        void showDepositForm();

        void refreshView();
    }


}

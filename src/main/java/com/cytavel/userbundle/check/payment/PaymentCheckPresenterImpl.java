package com.cytavel.userbundle.check.payment;

import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo;
import com.cytavel.platform.accountinfo.walletaccount.model.WalletAccountInfo;
import com.cytavel.userbundle.account.model.entity.FundsInfo;
import com.cytavel.userbundle.business.wallet.discountpay.model.api.DepositRuleAction;
import com.cytavel.userbundle.business.wallet.discountpay.model.entity.PaymentDiscount;
import com.cytavel.userbundle.business.wallet.home.model.service.WalletService;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PaymentCheckPresenterImpl extends AbstractMustLoginPresenter implements PaymentCheckPresenter {

    /** The page that started the payment, handed on to the discount screen. */
    protected String sourcePage;
    private OnPaymentCheckListener checkListener;

    public PaymentCheckPresenterImpl(Context context, ErrorMessageView view) {
        super(context, view);
    }

    public void setCheckListener(OnPaymentCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadDiscount();
    }

    private void loadDiscount() {
        if (errorMessageView instanceof LoadingView) {
            ((LoadingView) errorMessageView).showLoading();
        }
        UserNetClient.INSTANCE.createPlatformService(WalletService.class)
                .depositActivity(new DepositRuleAction())
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<PaymentDiscount>(this) {
                    @Override
                    public void onApiSuccess(PaymentDiscount data) {
                        super.onApiSuccess(data);
                        if (checkListener != null && !isDestroy()) {
                            checkListener.onDiscountLoaded(data);
                        }
                    }
                });
    }

    /**
     * Whether the account may top up: without a deposit (status -1 or -2) only with the free-deposit
     * type, free days left or a debt to pay off, as the wallet pay screen rules.
     */
    protected boolean needsDepositCheck(UserAccountInfo userAccountInfo, WalletAccountInfo walletAccountInfo) {
        int accountStatus = userAccountInfo.getAccountStatus();
        if (accountStatus != -1 && accountStatus != -2) {
            return true;
        }
        return userAccountInfo.getInFreeDeptType() == FundsInfo.TYPE_FREEDEPOSIT_ZMXY
                || userAccountInfo.getSurplusFreeDepDay() > 0
                || walletAccountInfo.getAccountBalance() < 0;
    }
}

/*
 * Decides where a recharge request goes once two inputs are in: the user and wallet account info,
 * and the payment discount reported back by the inherited payment check. The account info is
 * either passed in or fetched asynchronously in the constructor, and the discount arrives through
 * onDiscountLoaded. Both paths feed proceedIfReady, which uses the accountsReady flag as a
 * two-step gate, so whichever input arrives last triggers navigation. Navigation opens either the
 * discount page or the plain wallet pay page and then finishes the view. onDestroy clears the view
 * and accounts so that later callbacks stop early.
 */
package com.cytavel.userbundle.business.wallet.payjump.presenter;

import android.content.Context;

import com.hello.pet.R;
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo;
import com.cytavel.platform.accountinfo.utils.accountinfo.AccountInfoHelper;
import com.cytavel.platform.accountinfo.utils.accountinfo.listener.OnAccountInfoLoadListener;
import com.cytavel.platform.accountinfo.walletaccount.model.WalletAccountInfo;
import com.cytavel.userbundle.business.wallet.discountpay.PaymentDiscountNewActivity;
import com.cytavel.userbundle.business.wallet.discountpay.model.entity.PaymentDiscount;
import com.cytavel.userbundle.business.wallet.walletpay.WalletPayActivity;
import com.cytavel.userbundle.check.payment.PaymentCheckPresenter;
import com.cytavel.userbundle.check.payment.PaymentCheckPresenterImpl;

public class PaymentJumpPresenterImpl extends PaymentCheckPresenterImpl implements PaymentJumpPresenter, PaymentCheckPresenter.OnPaymentCheckListener {

    private PaymentJumpPresenter.View                view;
    /**
     * When true, the user is told the discount is over before falling back to the plain wallet pay
     * page.
     */
    private boolean                                  notifyIfExpired;
    /**
     * Gate shared by the account and discount paths: the first call to proceedIfReady sets it, and
     * the second call navigates.
     */
    private boolean                                  accountsReady;
    private UserAccountInfo                          userAccountInfo;
    private WalletAccountInfo                        walletAccountInfo;
    private PaymentDiscount discount;
    public PaymentJumpPresenterImpl(Context context, UserAccountInfo userAccountInfo, WalletAccountInfo walletAccountInfo, boolean notifyIfExpired, PaymentJumpPresenter.View view, String source) {
        super(context, view);
        this.view = view;
        this.notifyIfExpired = notifyIfExpired;
        // sourcePage is inherited and is forwarded to the discount page as the entry source.
        sourcePage  = source;
        /// this listener will be call when check complete
        setCheckListener(this);
        // A missing account object of either kind triggers a fresh fetch of both, and the gate
        // stays closed until that fetch reports back.
        if (userAccountInfo == null || walletAccountInfo == null) {
            view.showLoading();
            AccountInfoHelper.getBWAccountInfo(context, new OnAccountInfoLoadListener() {

                @Override
                public void onAccountInfoLoadFailed(int i, String s) {
                    view.hideLoading();
                    // A failed load still counts as an arrival at the gate; the null accounts then
                    // make the second call finish the view instead of navigating.
                    proceedIfReady();
                }

                @Override
                public void onAccountInfoLoaded(UserAccountInfo userAccountInfo, WalletAccountInfo walletAccountInfo) {
                    view.hideLoading();
                    PaymentJumpPresenterImpl.this.userAccountInfo = userAccountInfo;
                    PaymentJumpPresenterImpl.this.walletAccountInfo = walletAccountInfo;
                    proceedIfReady();
                }
            });
        } else {
            // With the accounts supplied, the gate opens at once, so the single onDiscountLoaded
            // call navigates straight away.
            accountsReady = true;
            this.userAccountInfo = userAccountInfo;
            this.walletAccountInfo = walletAccountInfo;
        }

    }

    /// proceeds only on the second call, once both account info and discount are available
    private void proceedIfReady() {
        // Example: accounts loaded first set the flag and return here; when the discount arrives
        // later, the call passes this check and navigates. The same happens if the discount
        // arrives first.
        if (!accountsReady) {
            accountsReady = true;
            return;
        }

        // Reached only after both inputs have reported; null accounts here mean the fetch failed.
        if (userAccountInfo == null || walletAccountInfo == null) {
            view.finish();
        } else {
            navigateByDiscount();
        }
    }

    private void navigateByDiscount() {
        // discount is set before this runs, because onDiscountLoaded must have fed the gate as one
        // of the two calls.
        if (discount.isEnable()) {
            PaymentDiscountNewActivity.start(context, discount, needsDepositCheck(userAccountInfo, walletAccountInfo), sourcePage);
        } else {
            // view may be null after onDestroy, so it is checked before showing the message and
            // again before finishing.
            if (notifyIfExpired && view != null) {
                view.showMessage(getString(R.string.payment_discount_over));
            }
            WalletPayActivity.start(context);
        }
        if (view != null) {
            view.finish();
        }
    }

    @Override
    public void onDiscountLoaded(PaymentDiscount discount) {
        // A null view means the presenter was already destroyed, so a late discount result is
        // ignored and the gate is left untouched.
        if (view == null) {
            return;
        }
        view.hideLoading();
        this.discount = discount;
        proceedIfReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing these after super.onDestroy drops the references held by this presenter.
        userAccountInfo = null;
        walletAccountInfo = null;
        view = null;
    }

    @Override
    public void onFailed(int code, String message) {
        super.onFailed(code, message);
        // Any failed check closes the screen after the superclass has handled the error.
        view.finish();
    }
}

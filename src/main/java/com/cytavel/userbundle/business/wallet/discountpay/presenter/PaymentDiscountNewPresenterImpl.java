/*
 * Runs the top-up flow behind PaymentDiscountNewActivity. The constructor either shows a passed-in
 * offer or fetches one, feeding its rules to the view and its amount to a pay-success checker. pay
 * validates the amount, builds a deposit pre-order and starts payment through the inherited flow;
 * onPayResult2 then either asks the checker to confirm success or shows a failure dialog. The
 * checker reports back through onCheckSuccess, which opens the success screen and closes this one.
 * The pay button is disabled while a payment runs and is re-enabled on a result, an error or
 * resume.
 */
package com.cytavel.userbundle.business.wallet.discountpay.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.WebUtils;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.deposit.model.DepositService;
import com.cytavel.userbundle.business.deposit.model.api.DepositPreOrderAction;
import com.cytavel.userbundle.business.deposit.model.entity.DepositPreOrder;
import com.cytavel.userbundle.business.wallet.discountpay.model.api.DepositRuleAction;
import com.cytavel.userbundle.business.wallet.discountpay.model.entity.PaymentDiscount;
import com.cytavel.userbundle.business.wallet.home.model.service.WalletService;
import com.cytavel.userbundle.business.wallet.walletpay.WalletPaySuccessActivity;
import com.cytavel.userbundle.business.wallet.walletpay.check.PaySuccessCheckPresenter;
import com.cytavel.userbundle.business.wallet.walletpay.check.PaySuccessCheckPresenterImpl;
import com.cytavel.userbundle.environment.UserH5Helper;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.pay.model.entity.PreOrderModel;
import com.cytavel.userbundle.pay.presenter.EasybikePayPresenterImpl;
import com.cytavel.userbundle.ubt.UserPaymentUbtLogValues;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class PaymentDiscountNewPresenterImpl extends EasybikePayPresenterImpl<DepositPreOrder> implements PaymentDiscountNewPresenter, PaySuccessCheckPresenter.OnCheckSuccessListener {

    private PaymentDiscountNewPresenter.View paymentView;
    /**
     * Last amount sent to pay, reused for the tracking event in onPayResult2.
     */
    private float money;
    private PaySuccessCheckPresenter checkPresenter;
    /**
     * Read from the isEnable extra only on the passed-in path; on the fetch path it stays false,
     * so showDiscount disables the button.
     */
    private boolean payEnabled;
    private String adSource;

    public PaymentDiscountNewPresenterImpl(Context context, PaymentDiscount paymentDiscount, PaymentDiscountNewPresenter.View view, String adSource) {
        super(context, "deposit", view);
        paymentView = view;
        this.adSource = adSource;
        // The view serves as both checker arguments, and this presenter receives the checker's
        // success callback.
        checkPresenter = new PaySuccessCheckPresenterImpl(context, view, view);
        checkPresenter.setOnCheckSuccessListener(this);

        // An offer with no amount is treated as missing and fetched again; the response is
        // observed on the main thread and goes to onDiscountLoaded.
        if (paymentDiscount == null || paymentDiscount.getAccount() == null){
            view.showLoading();
            UserNetClient.INSTANCE.createPlatformService(WalletService.class)
                    .depositActivity(new DepositRuleAction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(autoDispose())
                    .subscribe(new ApiObserver<PaymentDiscount>(this) {
                        @Override
                        public void onApiSuccess(PaymentDiscount data) {
                            super.onApiSuccess(data);
                            onDiscountLoaded(data);
                        }
                    });
        }else{
            // Requires context to be an Activity; the extra defaults to true when absent.
            payEnabled = ((Activity)context).getIntent().getBooleanExtra("isEnable", true);
            showDiscount(paymentDiscount);
        }
    }

    public void onDiscountLoaded(PaymentDiscount paymentDiscount) {
        paymentView.hideLoading();
        // A fetched offer that is null or disabled closes the screen.
        if (paymentDiscount != null && paymentDiscount.isEnable()) {
            paymentView.setPaymentDiscount(paymentDiscount);
            showDiscount(paymentDiscount);
        } else {
            paymentView.finish();
        }
    }

    private void showDiscount(PaymentDiscount paymentDiscount) {
        // Guards responses that arrive after onDestroy has cleared the view.
        if (paymentView == null || isDestroy()) {
            return;
        }
        paymentView.showRules(paymentDiscount.getRules());

        if (paymentDiscount.getAccount() != null){
            // Gives the checker the amount it should expect when it confirms the payment.
            checkPresenter.setExpectedAmount(paymentDiscount.getAccount().doubleValue());
        }
        if (!payEnabled) {
            paymentView.setPayEnabled(false);
            paymentView.setPayText(getString(R.string.str_deposit_to_top_up));
        }
    }


    @Override
    protected void onPayResult2(int resultCode) {
        if (isDestroy()) {
            return;
        }
        // Result code 0 leads to the success check; any other code shows the failure dialog.
        if (resultCode == 0) {
            checkPresenter.checkPaySuccess();
        } else {
            if (isDestroy()) {
                return;
            }
            new EasyBikeDialog.Builder(context)
                    .setTitle(getString(R.string.wallet_pay_fail))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        // Each listener has its own instance, so a quick second tap on OK is
                        // ignored.
                        private final DoubleTapCheck tapCheck = new DoubleTapCheck();

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!tapCheck.checkNotDoubleTap()) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
        // Re-enabled after either outcome so the user can pay again.
        paymentView.setPayEnabled(true);

        String location = "充余额";
        HiUBT.getInstance().trackEvent(UserPaymentUbtLogValues.getPaymentEvent(payType, resultCode, location, money));
    }

    @Override
    public void pay(final int payType, float money) {

        // Zero arrives here when no rule has been chosen yet.
        if(money <= 0) {
            paymentView.showError(getString(R.string.wallet_pay_error));
            return;
        }
        this.money = money ;
        // Stays disabled until a result, an error or resume re-enables it, so a second payment
        // cannot start in the meantime.
        paymentView.setPayEnabled(false);
        DepositPreOrder depositPreOrder = new DepositPreOrder();
        // The amount travels as text, so 50f becomes "50.0", both here and in startPay.
        depositPreOrder.setAmount(String.valueOf(money));
        depositPreOrder.setType(1);
        depositPreOrder.setCityCode(LocationManager.getInstance().getCityCode());
        depositPreOrder.setAdCode(LocationManager.getInstance().getAdCode());
        setPreOrder(depositPreOrder);
        startPay(String.valueOf(money), payType);
        //统计相关信息
        UbtUtil.addPlatformCustomEvent("click_deposit_topup", null);
        HashMap<String, String> customMap = new HashMap<>();
        // adSource may be null when start received none.
        customMap.put("adSource", adSource);
        UbtUtil.addPageView("APP_\u652f\u4ed8\u6536\u94f6\u53f0\uff08\u7206\u51fa\uff09", "充余额", customMap);
    }

    @Override
    protected void showPayError(int resultCode, String errorMsg) {
        super.showPayError(resultCode, errorMsg);
        paymentView.setPayEnabled(true);
    }

    @Override
    protected void doPreOrder(DepositPreOrder depositPreOrder) {

        // Copies each pre-order field into the request action before sending it.
        DepositPreOrderAction unbindOrderAction = new DepositPreOrderAction();
        unbindOrderAction.setAction(depositPreOrder.getAction());
        unbindOrderAction.setType(depositPreOrder.getType());
        unbindOrderAction.setAmount(depositPreOrder.getAmount());
        unbindOrderAction.setAdCode(depositPreOrder.getAdCode());
        unbindOrderAction.setCityCode(depositPreOrder.getCityCode());
        UserNetClient.INSTANCE.createPlatformService(DepositService.class).depositPreOrder(unbindOrderAction).observeOn(AndroidSchedulers.mainThread()).as(autoDispose())
                .subscribe(new ApiObserver<PreOrderModel>(this) {
                });
    }

    @Override
    public void openDetailUrl(String url) {
        // Opens a fixed help resource resolved by UserH5Helper.
        WebUtils.openUrl(context, UserH5Helper.resolveH5Resource("guid=34ee3d15e0984bc581f802cac435dbfd"));
    }

    @Override
    public void onCheckSuccess(String money) {
        // money is the amount string handed over by the checker.
        WalletPaySuccessActivity.start(context, money);
        paymentView.finish();
    }

    @Override
    public void onDestroy() {
        // The checker is destroyed and the view dropped, so late callbacks meet the isDestroy and
        // null guards.
        super.onDestroy();
        if (checkPresenter != null){
            checkPresenter.onDestroy();
            checkPresenter = null;
        }
        paymentView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen opened with pay disabled stays disabled.
        if (payEnabled) {
            paymentView.setPayEnabled(true);
        }
    }
}

/*
 * Drives the wallet top-up flow on top of the shared pay presenter. loadAccountInfo() fetches the
 * user and wallet accounts, then sets the pay button state and the amount rules from them.
 * submitPayment() builds a deposit pre-order and starts the payment. doPreOrder() sends that order
 * to the deposit service. A result of 0 in onPayResult2 starts a PaySuccessCheckPresenterImpl,
 * which reloads the wallet and calls back into onCheckSuccess, which opens the success screen and
 * closes this one. Any other result shows a failure dialog. view4 and checkPresenter are nulled in
 * onDestroy(), and the async callbacks test view4 before they touch the screen.
 */
package com.cytavel.userbundle.business.wallet.walletpay.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.WebUtils;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo;
import com.cytavel.platform.accountinfo.utils.accountinfo.AccountInfoHelper;
import com.cytavel.platform.accountinfo.utils.accountinfo.listener.OnAccountInfoLoadListener;
import com.cytavel.platform.accountinfo.walletaccount.model.WalletAccountInfo;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.userbundle.account.model.entity.FundsInfo;
import com.cytavel.userbundle.business.deposit.model.DepositService;
import com.cytavel.userbundle.business.deposit.model.api.DepositPreOrderAction;
import com.cytavel.userbundle.business.deposit.model.entity.DepositPreOrder;
import com.cytavel.userbundle.business.wallet.walletpay.WalletPaySuccessActivity;
import com.cytavel.userbundle.business.wallet.walletpay.check.PaySuccessCheckPresenter;
import com.cytavel.userbundle.business.wallet.walletpay.check.PaySuccessCheckPresenterImpl;
import com.cytavel.userbundle.environment.UserH5Helper;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.pay.model.entity.PreOrderModel;
import com.cytavel.userbundle.pay.presenter.EasybikePayPresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class WalletPayPresenterImpl extends EasybikePayPresenterImpl<DepositPreOrder>
        implements PaySuccessCheckPresenter.OnCheckSuccessListener, WalletPayPresenter {
    private WalletPayPresenter.View view4;
    private PaySuccessCheckPresenterImpl checkPresenter;

    public WalletPayPresenterImpl(Context context, WalletPayPresenter.View view) {
        super(context, "deposit", view);
        this.view4 = view;
        // The screen acts as both loading and error view for the check presenter, so both
        // presenters show loading on the same screen.
        this.checkPresenter = new PaySuccessCheckPresenterImpl(context, view, view);
        this.checkPresenter.setOnCheckSuccessListener(this);
        // The member row shows only when the stored test flag is exactly 1; a missing flag
        // defaults to 0 and hides it.
        int vip = SPHandle.getInstance(context, "sp_function_test").getInt("vip", 0);
        view.setMemberVisible(vip == 1);
    }

    private void handleAccountInfo(UserAccountInfo userAccountInfo, WalletAccountInfo accountInfo) {
        boolean available = isDepositAvailable(userAccountInfo.getAccountStatus(), userAccountInfo.getInFreeDeptType(),
                userAccountInfo.getSurplusFreeDepDay(), accountInfo.getAccountBalance());
        // When top-up is not allowed the button is disabled and relabeled; when it is allowed the
        // button is left as the layout set it.
        if (!available) {
            view4.setPayEnabled(available);
            view4.setPayText(getString(R.string.str_deposit_to_top_up));
        }
        String depositChoice = accountInfo.getDepositChoice();
        // Records the current balance as the check presenter's expected amount before any payment
        // is made.
        checkPresenter.setExpectedAmount(accountInfo.getAccountBalance());
        // Rules are shown only if the list contains a comma, so a single value such as "50" shows
        // no rules. For "10,20,,x" the empty entry is skipped and "x" fails to parse and is
        // dropped silently, giving [10.0, 20.0].
        if (!TextUtils.isEmpty(depositChoice) && depositChoice.contains(",")) {
            String[] depositChoiceList = depositChoice.split(",");
            ArrayList<Double> money = new ArrayList<>();
            for (String aDepositChoiceList : depositChoiceList) {
                try {
                    if (!TextUtils.isEmpty(aDepositChoiceList)) {
                        money.add(Double.parseDouble(aDepositChoiceList));
                    }
                } catch (Exception e) {
                }
            }
            view4.showDiscountRules(money);
        }
    }

    /**
     * Opens the success screen with the reloaded balance (possibly null after a failed check),
     * logs the event, then closes the wallet screen.
     */
    private void onPaySuccess(String amount) {
        WalletPaySuccessActivity.start(context, amount);
        UbtUtil.addPlatformCustomEvent("wallet_pay_balance_success", null);
        view4.finish();
    }

    @Override
    public void loadAccountInfo() {
        // On a failed load the error is shown and the screen closes, since there is nothing to pay
        // against.
        view4.showLoading();
        AccountInfoHelper.getBWAccountInfo(context, new OnAccountInfoLoadListener() {
            @Override
            public void onAccountInfoLoadFailed(int errorCode, String message) {
                // view4 is null once the presenter has been destroyed, so late results are
                // dropped.
                if (view4 == null) {
                    return;
                }
                view4.hideLoading();
                view4.showError(message);
                view4.finish();
            }

            @Override
            public void onAccountInfoLoaded(UserAccountInfo userAccountInfo, WalletAccountInfo accountInfo) {
                if (view4 == null) {
                    return;
                }
                view4.hideLoading();
                handleAccountInfo(userAccountInfo, accountInfo);
            }
        });

        // Logged when the load starts, not when it succeeds.
        UbtUtil.addPlatformCustomEvent("wallet_pay_balance_submit", null);
    }

    @Override
    public void onPayResult2(int status) {
        if (isDestroy()) return;
        // Status 0 does not open the success screen at once; the wallet is reloaded first and the
        // success screen opens from onCheckSuccess.
        if (status == 0) {
            checkPresenter.checkPaySuccess();
        } else {
            if (isDestroy()) {
                return;
            }
            new EasyBikeDialog.Builder(context)
                    .setTitle(getString(R.string.wallet_pay_fail))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        // Each dialog gets its own tap check, so a quick second tap on OK is
                        // ignored.
                        private final DoubleTapCheck tapCheck = new DoubleTapCheck();

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!tapCheck.checkNotDoubleTap()) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    @Override
    public void submitPayment(int payType, float money) {
        // Also catches the case where no amount rule was picked, because the activity's money
        // starts at 0.
        if (money <= 0) {
            view4.showError(getString(R.string.wallet_pay_error));
            return;
        }
        DepositPreOrder preOrder = new DepositPreOrder();
        // The float is sent as text, e.g. 50f becomes "50.0"; the same string goes to startPay.
        preOrder.setAmount(String.valueOf(money));
        preOrder.setType(1);
        preOrder.setCityCode(LocationManager.getInstance().getCityCode());
        preOrder.setAdCode(LocationManager.getInstance().getAdCode());
        // The pre-order is stored before startPay so it is in place when the payment starts.
        setPreOrder(preOrder);
        startPay(String.valueOf(money), payType);
    }

    @Override
    protected void doPreOrder(DepositPreOrder depositPreOrder) {
        // Copies the pre-order into the request action field by field; the action value comes from
        // the pre-order itself rather than from submitPayment.
        DepositPreOrderAction action = new DepositPreOrderAction();
        action.setAction(depositPreOrder.getAction());
        action.setType(depositPreOrder.getType());
        action.setAmount(depositPreOrder.getAmount());
        action.setAdCode(depositPreOrder.getAdCode());
        action.setCityCode(depositPreOrder.getCityCode());

        // The response is observed on the main thread and auto-disposed with this presenter; the
        // ApiObserver passes it back through this presenter.
        UserNetClient.instance.createPlatformService(DepositService.class).depositPreOrder(action)
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<PreOrderModel>(this) {
                });
    }

    // Account status -1 or -2 only allows paying with a free-deposit type, remaining free days or a negative balance
    protected boolean isDepositAvailable(int accountStatus, int freeDepositType, int surplusFreeDepositDays, double accountBalance) {
        // E.g. status -1 with another deposit type, 0 free days and balance 5 gives false; the
        // same with balance -3 gives true; any status other than -1 or -2 gives true.
        return accountStatus == -1 || accountStatus == -2 ? (freeDepositType == FundsInfo.TYPE_FREEDEPOSIT_ZMXY || surplusFreeDepositDays > 0 || accountBalance < 0) : true;
    }

    @Override
    public void openVipPage() {
        // Opens the VIP page as an H5 URL, with the channel passed as a query parameter.
        String s = UserH5Helper.buildH5Url("vip?channel=czybar");
        WebUtils.openH5Page(context, s);
    }

    @Override
    public void onCheckSuccess(String amount) {
        onPaySuccess(amount);
    }

    @Override
    public void openPayDetail() {
        // Ignored after destruction, since the context may belong to a finished screen.
        if (isDestroy()) return;
        WebUtils.openWebView(context, UserH5Helper.resolveH5Resource("guid=34ee3d15e0984bc581f802cac435dbfd"));
    }

    @Override
    public void onDestroy() {
        // The check presenter is destroyed too, which drops its listener reference to this
        // presenter; nulling view4 makes pending account callbacks return early.
        super.onDestroy();
        if (checkPresenter != null) {
            checkPresenter.onDestroy();
            checkPresenter = null;
        }
        view4 = null;
    }

}

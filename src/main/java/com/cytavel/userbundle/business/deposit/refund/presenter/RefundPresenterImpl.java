/*
 * Implements the refund flow for either an account balance or a deposit. initRefund must run
 * first, because it stores the price, account name, refund type and card flag that submitRefund
 * and the success screens read later. submitRefund turns the selected reasons into a list. The
 * balance path then posts the reasons with the price and account. The deposit path posts the
 * reasons alone, and its boolean result chooses between a success screen and a dialog that sends
 * the user to AccountNumberActivity. Responses are observed on the main thread through
 * autoDispose, and each success path ends by finishing the view.
 */
package com.cytavel.userbundle.business.deposit.refund.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.platform.accountinfo.listener.OnLoadSuccessListener;
import com.cytavel.platform.accountinfo.useraccount.UserAccountInfoLoader;
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo;
import com.cytavel.platform.accountinfo.userzmxy.UserZmxyAccountInfoLoader;
import com.cytavel.platform.accountinfo.userzmxy.model.UserZmxyAccountInfo;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.userbundle.business.deposit.accountnumber.AccountNumberActivity;
import com.cytavel.userbundle.business.deposit.model.DepositService;
import com.cytavel.userbundle.business.deposit.model.entity.RefundResult;
import com.cytavel.userbundle.business.deposit.model.fetch.AccountRefundApiAction;
import com.cytavel.userbundle.business.deposit.model.fetch.RefundApiAction;
import com.cytavel.userbundle.business.deposit.utils.DepositUtils;
import com.cytavel.userbundle.config.UserGlobalConfig;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.scsshow.SuccessShowMsgActivity;
import com.cytavel.userbundle.scsshow.model.entity.SuccessShowInfo;
import com.cytavel.userbundle.ubt.model.entity.BtnClickEventInfo;
import com.cytavel.userbundle.ubt.model.entity.PageViewEventInfo;
import com.cytavel.userbundle.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RefundPresenterImpl extends AbstractMustLoginPresenter implements RefundPresenter {

    /**
     * Set to null in onDestroy, which is why the deposit failure callback checks isDestroy before
     * touching it.
     */
    private RefundPresenter.View refundView;
    /**
     * Request code for AccountNumberActivity; handleActivityResult ignores results that carry any
     * other code.
     */
    private final int requestCode = 101;
    /**
     * Reason texts from the last submitRefund, kept so the account-entry dialog can pass them on
     * to AccountNumberActivity.
     */
    private ArrayList<String> reasons;
    /**
     * Kept as text; it is parsed only for the zero check in the balance path and is otherwise sent
     * and displayed as given.
     */
    private String payPrice;
    private String account;
    private int refundType; // 退款类型 余额或者押金
    /**
     * Reported in the deposit analytics events and forwarded to AccountNumberActivity as an extra.
     */
    private boolean canGetCard;


    public RefundPresenterImpl(Context context, RefundPresenter.View refundView) {
        super(context, refundView);
        this.refundView = refundView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.refundView = null;
    }

    /**
     * The submit button is re-enabled before the branch, so the user can retry after any error. On
     * code 406 the loading is hidden and a dialog shows the server message, and its button closes
     * the screen.
     */
    @Override
    public void onFailed(int errorCode, String errorMsg) {
        super.onFailed(errorCode, errorMsg);
        refundView.setSubmitEnabled(true);
        if (errorCode == 406) {
            refundView.hideLoading();
            new EasyBikeDialog.Builder(context).setTitle(errorMsg).setPositiveButton(
                    getString(R.string.know), new DialogInterface.OnClickListener() {

                // Each dialog button gets its own checker, and a click is ignored whenever
                // checkNotDoubleTap returns false.
                private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!doubleTapCheck.checkNotDoubleTap()) {
                        return;
                    }
                    dialog.dismiss();
                    refundView.finish();
                }
            }).create().show();
        } else {
            super.onFailed(errorCode, errorMsg);
        }
    }

    /**
     * Finishes the screen only when the request with code 101 returns RESULT_OK. A cancelled
     * account entry or any other request code leaves the refund form open.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode || requestCode != this.requestCode) {
            return;
        }
        refundView.finish();
    }

    /**
     * Stores the fields that submitRefund reads, so it must run before any submission. The balance
     * type fills the whole form here, including the price, title, tip and rule text. The deposit
     * type only shows the deposit form and sets its two reason arrays. A refundType other than the
     * two constants configures nothing and only refreshes the view.
     */
    @Override
    public void initRefund(String payPrice, String name, int refundType, boolean canGetCard) {
        this.payPrice = payPrice;
        this.refundType = refundType;
        this.account = name;
        this.canGetCard = canGetCard;

        switch (refundType) {
            case TYPE_BALANCE:
                UbtUtil.addPlatformCustomEvent("refund_balance_submit", null);

                refundView.resetForm();
                refundView.setPriceText(getString(R.string.detail_payprice, payPrice));
                refundView.setDialogTitle(getString(R.string.balance_refund_title));
                refundView.setContentVisible(true);
                refundView.setTipVisible(true);
                refundView.setItemsResId(R.array.balance_refund);
                refundView.setMessageResId(R.array.balance_refund_message);
                refundView.setRuleText(getString(R.string.balance_refund_rule_detail));
                break;
            case TYPE_DEPOSIT:
                HashMap<String, String> eventMap = new HashMap<>();
                // The event records which way canGetCard was set; the same map is built again when
                // the deposit refund succeeds.
                eventMap.put("type", canGetCard ? "ylqqxk" : "wlqqxk");
                UbtUtil.addPlatformCustomEvent("refund_deposit_submit", eventMap);
                refundView.showDepositForm();
                refundView.setItemsResId(R.array.deposit_refund);
                refundView.setMessageResId(R.array.deposit_refund_message);
                break;
        }
        // Runs for every type, after the setters above, so the view redraws with the new values.
        refundView.refreshView();
    }

    /**
     * Reasons are taken from the map values in the map's iteration order, not sorted by key.
     */
    @Override
    public void submitRefund(HashMap<Integer, String> reasonDesc) {
        this.reasons = new ArrayList<>(reasonDesc.values());
        if (reasons.size() == 0) {
            reasons = collectValues(reasonDesc);
        }
        switch (refundType) {
            case TYPE_BALANCE:
                try {
                    // A price that parses to zero, such as "0.00", shows an empty-balance dialog
                    // and sends nothing. A price that fails to parse has its exception printed,
                    // and the request is still sent.
                    if (Float.parseFloat(payPrice) == 0) {
                        new EasyBikeDialog.Builder(context)
                                .setTitle(getString(R.string.balance_return_empty))
                                .setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {

                                    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!doubleTapCheck.checkNotDoubleTap()) {
                                            return;
                                        }
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Loading is shown and submit disabled before the request. onFailed re-enables the
                // button on error, and the success callback re-enables it before leaving.
                refundView.showLoading();
                refundView.setSubmitEnabled(false);
                // Posts the reasons, price and account name. On success a confirmation screen
                // shows the price, the balance success event is logged and this screen closes.
                UserNetClient.instance.createPlatformService(DepositService.class)
                        .accountRefund(new AccountRefundApiAction(reasons, payPrice, account))
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(autoDispose())
                        .subscribe(new ApiObserver<Object>(this) {
                            @Override
                            public void onApiSuccess(Object result) {
                                super.onApiSuccess(result);
                                refundView.hideLoading();
                                refundView.setSubmitEnabled(true);
                                SuccessShowInfo info = new SuccessShowInfo();
                                info.setTitle(context.getString(R.string.balance_return_confirm));
                                info.setIconResId(R.drawable.tuikuan_success);
                                info.setSubTitle(context.getString(R.string.deposit_return_success));
                                info.setSubTitleColor(context.getResources().getColor(R.color.color_B1));
                                info.setMessage(context.getString(R.string.deposit_return_success_detail, payPrice));
                                SuccessShowMsgActivity.start(context, info);
                                UbtUtil.addPlatformCustomEvent("refund_balance_success", null);
                                refundView.finish();
                            }
                        });
                break;
            case TYPE_DEPOSIT:
                submitDepositRefund(reasons);
                break;
        }
    }

    /**
     * Copies the map values in entry order into a new list; an empty map gives an empty list.
     */
    private ArrayList<String> collectValues(HashMap<Integer, String> stringMap) {
        ArrayList<String> reasons = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : stringMap.entrySet()) {
            reasons.add(entry.getValue());
        }
        return reasons;
    }

    /**
     * Logs the keep-deposit click and closes the screen without sending any request.
     */
    @Override
    public void keepDeposit() {
        UbtUtil.addClickBtn("APP_退押原因页", "APP_留下来", "押金", null);
        refundView.finish();
    }


    @Override
    public void setButtonEnabled(boolean enabled) {
        refundView.setSubmitEnabled(enabled);
    }

    /**
     * Receives the deposit refund's boolean result. When true, the account info is loaded. An
     * inFreeDeptType of 0 then triggers a second load for the free score before the success
     * screen, and any other type shows the screen with a score of 0. When false, the user is asked
     * to enter an account instead.
     */
    public void handleRefundConfirm(boolean result) {
        refundView.hideLoading();
        refundView.setSubmitEnabled(true);

        if (result) {
            UserAccountInfoLoader.INSTANCE.load(context, new OnLoadSuccessListener<UserAccountInfo>() {
                @Override
                public void onLoadSuccess(UserAccountInfo userAccountInfo) {
                    final int deptType = userAccountInfo.getInFreeDeptType();
                    if (deptType == 0) {
                        UserZmxyAccountInfoLoader.INSTANCE.load(context, new OnLoadSuccessListener<UserZmxyAccountInfo>() {
                            @Override
                            public void onLoadSuccess(UserZmxyAccountInfo zmxyAccountInfo) {
                                showRefundSuccess(deptType, zmxyAccountInfo.getZmxyFreeScore());
                            }
                        });
                    } else {
                        showRefundSuccess(deptType, 0);
                    }
                }
            });
        } else {
            set();
        }
    }

    /**
     * Dialog for the false result. Confirming opens AccountNumberActivity with the stored reasons
     * and canGetCard under request code 101, and its OK result finishes this screen through
     * handleActivityResult. Cancelling only dismisses the dialog.
     */
    private void set() {
        new EasyBikeDialog.Builder(context).setMessage(getString(R.string.deposit_refund_message)).setPositiveButton(getString(R.string.input),
                new DialogInterface.OnClickListener() {

                    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!doubleTapCheck.checkNotDoubleTap()) {
                            return;
                        }
                        dialog.dismiss();
                        Intent intent = new Intent(context, AccountNumberActivity.class);
                        intent.putStringArrayListExtra("reasonDesc", reasons);
                        intent.putExtra("canGetCard", canGetCard);
                        refundView.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!doubleTapCheck.checkNotDoubleTap()) {
                            return;
                        }
                        dialog.dismiss();
                    }
                })
                .create().show();
    }



    private void submitDepositRefund(ArrayList<String> reasons) {
        // Holds the view reference taken at submission time for the setup steps below.
        final RefundPresenter.View refundAccountView = refundView;
        UbtUtil.addClickBtn("APP_退押原因页", "APP_退押金入口", "押金", null);
        refundAccountView.showLoading();
        refundAccountView.setSubmitEnabled(false);
        UserNetClient.instance.createPlatformService(DepositService.class)
                .depositRefund(new RefundApiAction(reasons))
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose()).subscribe(new ApiObserver() {
            @Override
            public void onApiSuccess(Object result) {
                handleRefundResult((RefundResult) result);
            }

            // Casts the untyped response to RefundResult and passes its flag on to
            // handleRefundConfirm.
            private void handleRefundResult(RefundResult result) {
                super.onApiSuccess(result);
                boolean isConfirm = result.isResult();
                handleRefundConfirm(isConfirm);
            }

            @Override
            public void onApiFailed(int errorCode, String errorMsg) {
                // Returns early once the presenter is destroyed, because onDestroy has set
                // refundView to null.
                if (RefundPresenterImpl.this.isDestroy()) {
                    return;
                }
                refundView.hideLoading();
                // For RESULT_CODE_5005 the button is re-enabled and UserUtils.initNothing handles
                // the case. Any other code goes to the presenter's own onApiFailed.
                if (errorCode == UserGlobalConfig.RESULT_CODE_5005) {
                    refundView.setSubmitEnabled(true);
                    UserUtils.initNothing(context);
                } else {
                    RefundPresenterImpl.this.onApiFailed(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Builds the deposit success screen. With inFreeDeptType 0, the message carries
     * creditFreeScore as text, so a score of 600 appears as "600". That screen also gets a confirm
     * button and the intent from DepositUtils.createIntent. Any other type shows a plain detail
     * message. Both paths log the success events and finish this screen.
     */
    public void showRefundSuccess(int inFreeDeptType, int creditFreeScore) {
        refundView.hideLoading();
        final SuccessShowInfo info = new SuccessShowInfo();
        info.setTitle(context.getString(R.string.deposit_return_confirm));
        info.setIconResId(R.drawable.tuikuan_success);
        info.setSubTitle(context.getString(R.string.deposit_return_success));
        info.setSubTitleColor(context.getResources().getColor(R.color.color_D));
        info.setPageLogEvent(JsonUtils.objectToJson(new PageViewEventInfo("押金", "APP_退押成功页", null)));
        if (inFreeDeptType == 0) {
            info.setMessage(context.getString(R.string.refund_zmxy_free_deposit, String.valueOf(creditFreeScore)));
            info.setMessageColor(context.getResources().getColor(R.color.color_B1));
            // The text size is the dimension's pixel offset converted to sp for the current
            // device.
            info.setMessageTextSize(
                    DeviceUtil.pxToSp(context, context.getResources().getDimensionPixelOffset(R.dimen.text_size_H4))
            );
            info.setConfirmMsg(context.getString(R.string.refund_free_deposit_immediately));
            info.setJumpDetail(context.getString(R.string.deposit_refund_submit_detail2));
            info.setConfirmClickLogEvent(JsonUtils.objectToJson(
                    new BtnClickEventInfo("押金", "APP_退押成功页", "APP_马上免押金", null)
            ));
            Intent intent = DepositUtils.createIntent(context);
            SuccessShowMsgActivity.start(context, info, null, intent, null);
        } else {
            info.setMessage(context.getString(R.string.deposit_refund_submit_detail2));
            info.setMessageColor(context.getResources().getColor(R.color.color_L));
            SuccessShowMsgActivity.start(context, info);
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("type", canGetCard ? "ylqqxk" : "wlqqxk");
        UbtUtil.addPlatformCustomEvent("refund_deposit_success", eventMap);
        UbtUtil.addPlatformCustomEvent("__refund__deposit__success", null);
        refundView.finish();
    }

}

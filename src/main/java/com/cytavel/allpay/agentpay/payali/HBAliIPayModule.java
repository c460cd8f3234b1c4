/*
 * Runs Alipay app payment. doPay takes the credential params as the order string. startAliPay then
 * calls the blocking PayTask.payV2 on a new thread and posts the result map to a PayResultHandler
 * created on the calling thread. The handler maps resultStatus to a channel status and to a
 * success or failure callback. For the ALI_NO_PWD_PAY channel, tracking events are sent when
 * payment starts and again with the result.
 */
package com.cytavel.allpay.agentpay.payali;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cytavel.allpay.agentpay.base.BasePayModule;
import com.cytavel.allpay.agentpay.contanst.PayContants;
import com.cytavel.allpay.agentpay.payali.model.entity.PayResult;
import com.cytavel.allpay.agentpay.ubt.HBPayTrack;
import com.cytavel.allpay.paycomponent.model.entity.AggregateData;
import com.cytavel.allpay.paycomponent.model.entity.ComponentData;
import com.cytavel.allpay.paycomponent.model.entity.CredentialData;
import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum;

import java.util.Map;

/**
 * 支付宝APP支付组件
 */

public class HBAliIPayModule extends BasePayModule {

    private static final int MSG_PAY_RESULT = 1;
    /**
     * This field is recreated on each startAliPay call, and the pay thread reads the field rather
     * than a local copy when it sends the result.
     */
    private PayResultHandler handler = null;

    public HBAliIPayModule(Activity activity) {
        super(activity);
    }

    @Override
    public void doPay(Bundle args) {
        // Null args or ComponentData return with no callback. Only an empty order string is
        // reported as ERROR_CODE_1001.
        if (args == null) {
            return;
        }
        componentData = (ComponentData) args.getSerializable("preOrderInfo");
        if (componentData == null) {
            return;
        }
        CredentialData credential = componentData.getCredential();
        String payData = credential != null ? credential.getParams() : "";
        if (TextUtils.isEmpty(payData)) {
            callbackFailed(PayContants.ERROR_CODE_1001, "支付失败", true);
            return;
        }
        startAliPay(payData);
        //支付宝免密支付埋点
        if (PayTypeEnum.ALI_NO_PWD_PAY.getChannelCode().equals(getChannel())) {
            AggregateData aggregateData = getAggregateData();
            if (aggregateData != null) {
                HBPayTrack.payAndSignCall(aggregateData);
            }
        }
    }

    @Override
    protected boolean shouldStart() {
        return true;
    }

    private void startAliPay(final String orderInfo) {
        // The no-argument Handler binds to the calling thread's Looper. startAliPay must therefore
        // run on a thread that has one, such as the main thread, and results are handled there
        // rather than on the pay thread.
        handler = new PayResultHandler();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow returns, which is why it runs on its own
                // thread.
                PayTask alipay = new PayTask(getMActivity());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // 该 msg 携带支付宝返回的支付结果
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private class PayResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    // The message object is cast unchecked to the result map from payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only "9000" is rewritten to "SUCCESS"; any other status reaches the channel
                    // listener raw, for example "6001" stays "6001".
                    String status = resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        status = "SUCCESS";
                    }

                    // The channel listener is notified before the success or failure callback, for
                    // every status.
                    if (channelResultListener != null) {
                        channelResultListener.onChannelResult(status);
                    }

                    // resultCode and failMsg feed only the no-password tracking below. The code
                    // sets 1 for success, 0 for failures and 3 in the "6001" branch.
                    int resultCode = 1; //支付成功、失败和取消栏位描述
                    String failMsg = "网络异常，请稍后再试"; //错误信息描述
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        failMsg = "";
                        // The success path is the same as in the common module: poll when
                        // isExitOnBack() is true, otherwise report success directly.
                        if (isExitOnBack()) {
                            final String channel = getChannel();
                            pollComposePay(null, channel, channel);
                        } else {
                            callbackSuccess(PayContants.PAY_SUCCESS_MESSAGE);
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        failMsg = "支付结果处理中，请勿重复支付，稍后再查询支付结果";
                        resultCode = 0;
                        // 8000 and 5000 use -1004, 6001 (cancel) uses -1003, and every other
                        // non-success status uses -1001.
                        // All of them pass false as the third argument.
                        callbackFailed(-1004, failMsg, false);
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        failMsg = "支付失败";
                        resultCode = 0;
                        callbackFailed(-1001, failMsg, false);
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        failMsg = "支付失败，错误码5000";
                        resultCode = 0;
                        callbackFailed(-1004, failMsg, false);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        resultCode = 3;
                        failMsg = "已取消支付";
                        callbackFailed(-1003, failMsg, false);
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        // The message here equals the default failMsg but is set explicitly.
                        failMsg = "网络异常，请稍后再试";
                        resultCode = 0;
                        callbackFailed(-1001, failMsg, false);
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        failMsg = "支付结果处理中，请勿重复支付，稍后再查询支付结果";
                        resultCode = 0;
                        callbackFailed(-1001, failMsg, false);
                    } else {
                        // 其他状态按支付失败处理
                        failMsg = "支付失败，错误码" + resultStatus;
                        resultCode = 0;
                        callbackFailed(-1001, failMsg, false);
                    }

                    // 支付宝免密支付结果埋点
                    if (PayTypeEnum.ALI_NO_PWD_PAY.getChannelCode().equals(getChannel())) {
                        AggregateData aggregateData = getAggregateData();
                        if (aggregateData != null) {
                            HBPayTrack.ResultTrackBean trackBean = new HBPayTrack.ResultTrackBean();
                            trackBean.setResultCode(resultCode);
                            trackBean.setFailMsg(failMsg);
                            HBPayTrack.payAndSignResult(aggregateData, trackBean);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

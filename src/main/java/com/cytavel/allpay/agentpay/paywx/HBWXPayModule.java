/*
 * Starts a WeChat payment from order data passed in a Bundle and turns the result into success or
 * failure callbacks. doPay reads the ComponentData, registers lifecycle handling and passes its
 * extra map as JSON to startPay. startPay resets the duplicate-result state, registers a local
 * broadcast receiver and sends the PayReq. sendPayRequest relies on wxApi having been created by
 * shouldStart, which also rejects devices without WeChat. Results arrive as a pay-finish local
 * broadcast handled by PayFinishReceiver; coming back to the foreground starts a status poll.
 */
package com.cytavel.allpay.agentpay.paywx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cytavel.allpay.agentpay.base.BasePayModule;
import com.cytavel.allpay.agentpay.paywx.model.WXPayResultCode;
import com.cytavel.allpay.agentpay.paywx.model.entity.WXPayQuestModel;
import com.cytavel.allpay.init.AllPayConfig;
import com.cytavel.allpay.init.InitDataHolder;
import com.cytavel.allpay.paycomponent.model.entity.ComponentData;
import com.cytavel.allpay.utils.JsonUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * <p>微信支付</p>
 */
public class HBWXPayModule extends BasePayModule {
    /**
     * 微信appId
     */
    public static String wxAppId = "YOUR_WX_APP_ID";
    /**
     * Null until shouldStart calls createWxApi.
     */
    private IWXAPI wxApi;
    /**
     * Time and code of the last handled result, used to drop repeated broadcasts; startPay resets
     * both for each payment.
     */
    private long lastResultTime;
    private int lastResultCode;
    /**
     * At most one receiver is kept registered; startPay replaces any earlier one.
     */
    private PayFinishReceiver payFinishReceiver;


    public HBWXPayModule(Activity cxt) {
        super(cxt);
    }

    @Override
    public void doPay(@NonNull Bundle bundle) {
        if (bundle==null){
            return ;
        }
        // Without a "preOrderInfo" entry the method returns and no payment starts.
        componentData = (ComponentData) bundle.getSerializable("preOrderInfo");
        if (componentData == null) {
            return;
        }
        registerLifecycle();
        // The extra map is turned into JSON here and parsed back into WXPayQuestModel in
        // sendPayRequest.
        startPay(JsonUtils.toJson(componentData.getExtra()));

    }

    /**
     * 初始化wxApi
     */
    private void createWxApi(Activity activity) {
        AllPayConfig allPayConfig = InitDataHolder.INSTANCE.getConfig();
        if (allPayConfig != null) {
            // Config overrides the static app id; with no config, the last value stays.
            wxAppId = allPayConfig.getWxAppId();
        }
        // Created with a null app id; the id is registered in sendPayRequest just before each
        // request.
        wxApi = WXAPIFactory.createWXAPI(activity, null);
    }

    private void startPay(String response) {
        // lastResultTime of 0 turns off the duplicate check for the first result of this payment.
        lastResultTime = 0;
        lastResultCode = -1;
        // Removing the old receiver first keeps two receivers from handling the same broadcast
        // twice.
        unregisterPayReceiver();
        payFinishReceiver = new PayFinishReceiver();
        LocalBroadcastManager.getInstance(getMActivity()).registerReceiver(payFinishReceiver,
                new IntentFilter("com.dalbelio.paymoudle.pay.finish"));
        sendPayRequest(response);
    }

    /**
     * <p>发送微信支付请求</p>
     */
    private void sendPayRequest(String response) {
        WXPayQuestModel wxPayQuestModel = JsonUtils.fromJson(response, WXPayQuestModel.class);
        //微信支付请求信息
        PayReq req = new PayReq();
        req.appId = wxPayQuestModel.getAppId();
        req.nonceStr = wxPayQuestModel.getNonceStr();
        req.packageValue = wxPayQuestModel.getPackValue();
        // The merchant id from the server model goes into PayReq.partnerId.
        req.partnerId = wxPayQuestModel.getMchId();
        req.prepayId = wxPayQuestModel.getPrepayId();
        req.timeStamp = wxPayQuestModel.getTimeStamp();
        req.sign = wxPayQuestModel.getPaySign();
        wxApi.registerApp(wxAppId);
        wxApi.sendReq(req);
    }

    /**
     * 注销消息接收器
     */
    private void unregisterPayReceiver() {
        if (payFinishReceiver != null) {
            LocalBroadcastManager.getInstance(getMActivity()).unregisterReceiver(payFinishReceiver);
            payFinishReceiver = null;
        }
    }

    @Override
    protected boolean shouldStart() {
        createWxApi(getMActivity());
        // Returning false stops the payment, after reporting failure code -1001.
        if (!(wxApi.isWXAppInstalled())) {
            callbackFailed(-1001, "您的手机未安装微信,请安装后继续支付！", true);
            return false;
        }
        return super.shouldStart();
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        String channel = getChannel();
        // Both poll variants get the channel twice and no order data.
        if (isExitOnBack()) {
            pollComposePay(null, channel, channel);
        } else {
            pollNormalPay(null, channel, channel);
        }
    }

    /**
     * 微信支付结果处理
     */
    private class PayFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalbelio.paymoudle.pay.finish".equalsIgnoreCase(intent.getAction())) {
                // A broadcast without "resultCode" defaults to -1 and ends in the failure branch.
                int resultCode = intent.getIntExtra("resultCode", -1);
                long resultTime = System.currentTimeMillis();
                // 忽略2秒内重复的相同结果
                if (lastResultTime != 0
                        && resultTime - lastResultTime < 2000
                        && lastResultCode == resultCode) {
                    // Example: code 0 handled at t=1000 ms, a second 0 at t=2500 ms is dropped, 0
                    // at t=3100 ms is handled again, and -2 at t=1500 ms is handled because the
                    // code differs.
                    return;
                }
                lastResultTime = resultTime;
                lastResultCode = resultCode;
                if (channelResultListener != null) {
                    // The listener gets "SUCCESS" for code 0, otherwise the code as text, such as
                    // "-2".
                    String result = lastResultCode == 0 ? "SUCCESS" : String.valueOf(resultCode);
                    channelResultListener.onChannelResult(result);
                }
                if (lastResultCode == 0) {
                    // In exit-on-back mode success is not reported directly; the payment status is
                    // polled instead.
                    if (isExitOnBack()) {
                        String channel = getChannel();
                        pollComposePay(null, channel, channel);
                    } else {
                        callbackSuccess("支付成功");
                    }
                } else if (lastResultCode == WXPayResultCode.STATUS_CANCEL) {
                    // Cancel (-2) reports -1003; every other non-zero code reports -1001.
                    callbackFailed(-1003, "已取消支付", true);
                } else {
                    callbackFailed(-1001, "支付失败", true);
                }
                // Only reached after a handled result, so dropped duplicates leave the receiver
                // registered and later broadcasts for this payment are ignored.
                unregisterPayReceiver();
            }
        }
    }
}

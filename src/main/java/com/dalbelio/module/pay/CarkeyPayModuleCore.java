/*
 * Concrete payment module. After the base validation, doPay writes the resolved version, channel
 * and URL into PayProData and puts the callbacks into PayStore. It then either opens
 * PayDetailActivity with the data, or registers a local receiver and starts the payment directly
 * through a reused PayCoreCheck. Result broadcasts are deduplicated within two seconds and passed
 * to the callback. destroy closes the detail screen if one was used, closes the store and
 * unregisters the receiver.
 */
package com.dalbelio.module.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.intf.IPayPreOrder;
import com.dalbelio.module.pay.preorder.PayCoreCheck;
import com.dalbelio.module.pay.store.PayStore;

public class CarkeyPayModuleCore extends BasePayModule {

    private PayProData payProData;
    private IPayCallback iPayCallback;
    private PayFinishReceiver payFinishReceiver;
    /**
     * Set by destroy and cleared at the start of each doPay.
     */
    private boolean isDestroy;
    /**
     * The last result code and its arrival time are kept for the two-second duplicate filter;
     * doPay resets them so that the first result of each payment always passes.
     */
    private int receiveCode;
    private long receiveTime;
    public CarkeyPayModuleCore(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        isDestroy = true;
        if (payProData != null && payProData.isShowDetail()) {
            closePayDetail();
        }
        PayStore.getInstance().close();
        if(payFinishReceiver!=null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(payFinishReceiver);
            payFinishReceiver = null;
        }
    }

    @Override
    protected void doPay(PayProData proData, IPayPreOrder preOrder, IPayCallback callback) {
        // The base call throws on invalid data before any state in this class is changed.
        super.doPay(proData, preOrder, callback);
        receiveTime=0;
        receiveCode=-1;
        isDestroy = false;
        proData.setVersion(this.version);
        proData.setChannelId(this.channelId);
        // getUrl applies the https rewrite when isHttps is set.
        proData.setUrl(getUrl());

        this.iPayCallback = callback;
        payProData = proData;

        PayStore.getInstance().setiPayPreOrder(preOrder);
        PayStore.getInstance().setiPayCallback(callback);
        //显示详情页时打开支付详情界面；否则注册支付结果广播，并按支付类型直接调取支付
        int type = proData.getPayType();
        if (proData.isShowDetail()) {
            Intent detailIntent = new Intent(mContext, PayDetailActivity.class);
            detailIntent.putExtra("payProData", proData);
            detailIntent.putExtra("wxPayAppId", wxPayAppId);
            detailIntent.putExtra("isShowLoading", isShowLoading);
            detailIntent.putExtra("isEnc", isEnc);
            mContext.startActivity(detailIntent);
        } else {
            // A new receiver is registered on every direct payment, replacing any earlier one.
            if (payFinishReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(payFinishReceiver);
            }
            payFinishReceiver = new PayFinishReceiver();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(payFinishReceiver, new IntentFilter("com.dalbelio.paymoudle.pay.finish"));
            // Created once and reused; its app id, callbacks, flags and data are overwritten on
            // each direct payment, and an empty wxPayAppId leaves the previous app id in place.
            if (payCoreCheck == null) {
                payCoreCheck = new PayCoreCheck(mContext);
            }
            if (!isNullOrEmpty(wxPayAppId)) {
                payCoreCheck.setAppId(wxPayAppId);
            }
            payCoreCheck.setCallback(callback, iPreOrderAccess, preOrder);
            payCoreCheck.setEnc(isEnc);
            payCoreCheck.setShowLoading(isShowLoading);
            payCoreCheck.setPayProData(proData);
            payCoreCheck.confirmPay(type);
        }
    }

    @Override
    public void sendPreOrderResult(int errorCode, String errMsg, IPayCallback callback) {
        this.iPayCallback = callback;
        PayStore.getInstance().setiPayCallback(callback);
        payCoreCheck.setiPayCallback(callback);
        payCoreCheck.sendPreOrderResult(errorCode, errMsg, callback);
    }

    private class PayFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalbelio.paymoudle.pay.finish".equalsIgnoreCase(intent.getAction()) || !isDestroy) {
                int resultCode = intent.getIntExtra("resultCode", -1);
                long timeCur = System.currentTimeMillis();
                // For example, code 0 at t=1000 ms and again at t=2500 ms drops the second
                // broadcast, while the same code at t=3100 ms, or a different code at any time,
                // passes.
                if (receiveTime != 0 && (timeCur-receiveTime)<2000 && receiveCode == resultCode){
                    //过滤2秒内重复的回执
                    return;
                }
                receiveTime = timeCur;
                receiveCode = resultCode;
                // A result code of 0 with showDetail set closes the detail page before the
                // callback runs.
                if (payProData.isShowDetail() && resultCode == 0) {
                    closePayDetail();
                }
                if (iPayCallback!=null) {
                    iPayCallback.onPayResult(mContext, resultCode);
                }
            }
        }
    }
}

/*
 * Routes a payment to the WeChat pre-order for pay way 0 or 1, or to the Alipay pre-order for 2;
 * any other value does nothing. confirmPay builds the parameters from payProData. When an
 * IPayPreOrder is set, it hands them to that object; otherwise it runs the built-in request with
 * the stored callbacks. sendPreOrderResult is the entry point for parsing a response string.
 * setPayProData must be called before confirmPay, because the built-in path dereferences
 * payProData.
 */
package com.dalbelio.module.pay.preorder;

import android.content.Context;

import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.intf.IPayPreOrder;
import com.dalbelio.module.pay.intf.IPreOrderAccess;
import com.dalbelio.module.pay.util.ConversionUtil;

public class PayCoreCheck {
    private AliPreOrder aliPreOrder;
    private IPayCallback iPayCallback;
    private IPayPreOrder iPayPreOrder;
    private IPreOrderAccess iPreOrderAccess;
    private boolean isEnc;
    private boolean isShowLoading = true;
    private PayProData payProData;
    private WXPreOrder wxPreOrder;

    /**
     * Both channel objects are created up front with the same context; AliPreOrder needs that
     * context to be an Activity when it pays.
     */
    public PayCoreCheck(Context context) {
        this.wxPreOrder = new WXPreOrder(context);
        this.aliPreOrder = new AliPreOrder(context);
    }

    public void confirmPay(int paywayType) {
        String param = ConversionUtil.getJsonParam(this.payProData, paywayType);
        if (paywayType == 1 || paywayType == 0) {
            // With an IPayPreOrder set, the loading and detail flags are not copied and no
            // callbacks are stored on the pre-order object.
            if (this.iPayPreOrder != null) {
                this.wxPreOrder.initPreOrder(param, this.iPayPreOrder);
                return;
            }
            this.wxPreOrder.setIsShowLoading(this.isShowLoading);
            this.wxPreOrder.setIsShowDetail(this.payProData.isShowDetail());
            this.wxPreOrder.initPreOrder(this.payProData.getUrl(), param, this.iPayCallback, this.iPreOrderAccess);
        } else if (paywayType != 2) {
        } else {
            if (this.iPayPreOrder != null) {
                this.aliPreOrder.initPreOrder(param, this.iPayPreOrder);
                return;
            }
            this.aliPreOrder.setIsShowLoading(this.isShowLoading);
            this.aliPreOrder.setIsShowDetail(this.payProData.isShowDetail());
            this.aliPreOrder.initPreOrder(this.payProData.getUrl(), param, this.iPayCallback, this.iPreOrderAccess);
        }
    }

    public void sendPreOrderResult(int paywayType, String responseString, IPayCallback callback) {
        if (paywayType == 1 || paywayType == 0) {
            // Stores the callback first, because the subclass parsing reports through the stored
            // callback rather than the one passed to sendPreOrderResult.
            this.wxPreOrder.initPreOrder(callback, this.iPreOrderAccess);
            this.wxPreOrder.sendPreOrderResult(responseString, callback);
        } else if (paywayType != 2) {
        } else {
            this.aliPreOrder.initPreOrder(callback, this.iPreOrderAccess);
            this.aliPreOrder.sendPreOrderResult(responseString, callback);
        }
    }

    public void setAppId(String appId) {
        // Writes the static WXPreOrder.APP_ID, so it affects every WXPreOrder instance.
        this.wxPreOrder.setAppId(appId);
    }

    public void setCallback(IPayCallback iPayCallback, IPreOrderAccess iPreOrderAccess, IPayPreOrder iPayPreOrder) {
        this.iPayCallback = iPayCallback;
        this.iPreOrderAccess = iPreOrderAccess;
        this.iPayPreOrder = iPayPreOrder;
    }

    public void setEnc(boolean enc) {
        this.isEnc = enc;
    }

    public void setPayProData(PayProData payProData) {
        this.payProData = payProData;
    }

    public void setShowLoading(boolean showLoading) {
        this.isShowLoading = showLoading;
    }

    public void setiPayCallback(IPayCallback iPayCallback) {
        this.iPayCallback = iPayCallback;
    }
}

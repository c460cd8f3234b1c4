/*
 * Turns a WeChat pre-order response into a payment request. The data is copied by reflection onto
 * a WXPayData, and a no-pay order is reported as success. Otherwise preSuccess is reported,
 * installation is checked again, and a PayReq built from the parsed fields is sent through the
 * WeChat OpenSDK after registering APP_ID.
 */
package com.dalbelio.module.pay.preorder;

import android.content.Context;

import com.dalbelio.module.pay.data.WXPayData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONObject;

public class WXPreOrder extends BasePreOrder {
    /**
     * Static and shared by all instances; setAppId replaces it, and registerApp reads it on each
     * payment.
     */
    public static String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Field initializers run after the super constructor, so mContext is already set here.
     */
    private IWXAPI msgApi = WXAPIFactory.createWXAPI(this.mContext, null);

    public WXPreOrder(Context mContext) {
        super(mContext);
    }

    @Override
    protected void analysisPreOrderResult(JSONObject data) {
        try {
            WXPayData wxPayData = new WXPayData();
            Iterator<String> it = data.keys();
            // copy each JSON key onto the field of the same name
            while (it.hasNext()) {
                String next = it.next();
                Field field = null;
                try {
                    field = wxPayData.getClass().getDeclaredField(next);
                } catch (NoSuchFieldException e) {
                }
                if (field != null) {
                    field.setAccessible(true);
                    // A value whose type doesn't fit the field makes set throw, which ends the
                    // parse with preFailure(-8, message).
                    field.set(wxPayData, data.get(next));
                }
            }
            if (wxPayData.isNoPay()) {
                noPaySuccess();
            } else {
                preSuccess(wxPayData.getOrderId(), wxPayData.getOrder());
                // Checked again after preSuccess; if WeChat is missing, the pre-order has already
                // been reported and the payment result is -1.
                if (!isSupportPay()) {
                    payResult(-1);
                    return;
                }
                PayReq req = new PayReq();
                req.appId = wxPayData.getAppId();
                req.nonceStr = wxPayData.getNonceStr();
                req.packageValue = wxPayData.getPackValue();
                req.partnerId = wxPayData.getMchId();
                req.prepayId = wxPayData.getPrepayId();
                req.timeStamp = wxPayData.getTimeStamp();
                req.sign = wxPayData.getPaySign();
                this.msgApi.registerApp(APP_ID);
                this.msgApi.sendReq(req);
            }
        } catch (Exception e2) {
            preFailure(-8, e2.getMessage());
        }
    }

    @Override
    protected boolean isSupportPay() {
        // Shows a toast when WeChat is not installed, so both calls in a flow can show it.
        if (!this.msgApi.isWXAppInstalled()) {
            toast("您的手机未安装微信,请安装后继续支付！");
            return false;
        } else if (!super.isSupportPay()) {
            return false;
        } else {
            return true;
        }
    }

    public void setAppId(String appId) {
        APP_ID = appId;
    }
}

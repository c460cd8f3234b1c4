/*
 * Turns an Alipay pre-order response into a payment. The JSON data is copied onto an AliPayData,
 * and a no-pay order is reported as success at once. Otherwise the pre-order is reported through
 * preSuccess and the order string is handed to the Alipay SDK on a worker thread. The SDK result
 * comes back through a Handler, which maps the status string onto the integer codes passed to
 * BasePreOrder.payResult.
 */
package com.dalbelio.module.pay.preorder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dalbelio.module.pay.data.AliPayData;
import com.dalbelio.module.pay.data.PayResult;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AliPreOrder extends BasePreOrder {
    private static final int SDK_CHECK_FLAG = 10002;
    private static final int SDK_PAY_FLAG = 10001;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this AliPreOrder, and handleMessage runs there.
     */
    private PayHandler payHandler = new PayHandler();

    public AliPreOrder(Context mContext) {
        super(mContext);
    }

    @Override
    protected void analysisPreOrderResult(JSONObject data) {
        try {
            AliPayData wxPayData = new AliPayData();
            Iterator<String> it = data.keys();
            // copy each JSON key onto the field of the same name
            while (it.hasNext()) {
                String next = it.next();
                Field field = null;
                try {
                    // Keys with no matching field are skipped, so extra keys in the response are
                    // harmless.
                    field = wxPayData.getClass().getDeclaredField(next);
                } catch (NoSuchFieldException e) {
                }
                if (field != null) {
                    field.setAccessible(true);
                    // If a JSON value's type doesn't fit the field, set throws and the whole parse
                    // ends in preFailure(-8, message).
                    field.set(wxPayData, data.get(next));
                }
            }
            if (wxPayData.isNoPay()) {
                noPaySuccess();
                return;
            }
            preSuccess(wxPayData.getOrderId(), wxPayData.getOrder());
            final AliPayData payData = wxPayData;
            // payV2 returns only when the payment flow ends, so it runs off the calling thread.
            // mContext must be an Activity for the cast, and that cast happens inside the thread,
            // outside the try block.
            new Thread(new Runnable() {
                public void run() {
                    Map<String, String> result = new PayTask((Activity) AliPreOrder.this.mContext).payV2(payData.getOrderInfo(), true);
                    Message msg = new Message();
                    msg.what = AliPreOrder.SDK_PAY_FLAG;
                    msg.obj = result;
                    AliPreOrder.this.payHandler.sendMessage(msg);
                }
            }).start();
        } catch (Exception e2) {
            preFailure(-8, e2.getMessage());
        }
    }

    private class PayHandler extends Handler {
        private PayHandler() {
        }

        public void handleMessage(Message msg) {
            if (msg.what == AliPreOrder.SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Status mapping: "9000" gives 0, "8000" gives -6, "4000" gives -1, "6001" gives
                // -2, "6002" gives -7, and any other value, null included, gives -5.
                if (TextUtils.equals(resultStatus, "9000")) {
                    AliPreOrder.this.payResult(0);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    AliPreOrder.this.payResult(-6);
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    AliPreOrder.this.payResult(-1);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    AliPreOrder.this.payResult(-2);
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    AliPreOrder.this.payResult(-7);
                } else {
                    AliPreOrder.this.payResult(-5);
                }
            }
        }
    }
}

/*
 * Concrete payment entry point that adds the pre-order step. sendPreOrderResult wraps a
 * PreOrderModel as {"code":0,"data":...} JSON and passes it to the pay module, reporting the
 * outcome to the given listener. doPay starts payment with a caller-supplied pre-order callback
 * instead of the configuration request used by pay.
 */
package com.cytavel.paybundle;

import android.content.Context;

import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.exception.FormatException;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.intf.IPayPreOrder;
import com.cytavel.userbundle.pay.model.entity.PreOrderModel;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.HashMap;

public class CytavelPayCore extends BaseCytavelPay {

    public CytavelPayCore(Context context) {
        super(context);
    }

    @Override
    public void sendPreOrderResult(int type, PreOrderModel result, final IHBPayExecuteListener executeListener) {
        HashMap<String, Object> resultMap = new HashMap<>();
        // The code is fixed at 0, so every result sent carries the same status.
        resultMap.put("code", 0);//数据请求成功失败状态码
        resultMap.put("data", result);//PreOrderModel对象
        payModule.sendPreOrderResult(type, JsonUtils.objectToJson(resultMap), new IPayCallback() {
            @Override
            public void onPreFailure(int errCode, String msg) {
                if (executeListener != null) {
                    executeListener.onFinish(errCode, msg);
                }
            }

            @Override
            public void onPayResult(Context context, int payResult) {
                // Destroys the pay module once a result arrives and before notifying, so this
                // instance's module is already destroyed for any later call.
                if (payModule != null) {
                    payModule.destroy();//支付结束后释放支付模块
                }
                if (executeListener != null) {
                    executeListener.onFinish(payResult, null);
                }
            }

            @Override
            public void onPreSuccess(String action, String data) {
            }
        });
    }

    @Override
    public void doPay(PayProData payData, IPayPreOrder preOrderCallback) {
        try {
            payModule.doPay(payData, preOrderCallback);
        } catch (FormatException e) {
            e.printStackTrace();
        }
    }
}

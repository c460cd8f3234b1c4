package com.dalbelio.module.pay.intf;

import android.content.Context;

/**
 * Hears how a payment goes: the pre-order's success or failure, then the result code of the payment
 * (0 paid, -1 unsupported or refused, -2 cancelled, -5 failed, -6 being processed, -7 network error).
 */
public interface IPayCallback {
    void onPayResult(Context context, int resultCode);

    void onPreFailure(int errCode, String msg);

    void onPreSuccess(String orderId, String channelOrderId);
}

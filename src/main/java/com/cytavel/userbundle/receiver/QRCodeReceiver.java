/*
 * Forwards every broadcast it receives to a callback that takes no arguments. onReceive does not
 * check the action, so which broadcasts reach it depends on the filter used when registering it,
 * for which QR_CODE_ACTION is offered.
 */
package com.cytavel.userbundle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QRCodeReceiver extends BroadcastReceiver {

    public static final String QR_CODE_ACTION = "com.talrelia.coupon.qrcode";

    public interface QRCodeCallback {
        void onQRCodeReceived();
    }

    private QRCodeCallback qrCodeCallback;

    public void setQRCodeCallback(QRCodeCallback qrCodeCallback) {
        this.qrCodeCallback = qrCodeCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (qrCodeCallback != null) {
            qrCodeCallback.onQRCodeReceived();
        }
    }
}

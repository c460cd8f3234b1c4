// Stand-in for the mPaaS bluetooth SDK (not served): the outcome of one socket write.
package com.alipay.android.phone.bluetoothsdk.bt.api;

import com.alipay.android.phone.bluetoothsdk.bt.Response;

public interface OnSendMessageListener {
    void onSendMessage(String socketId, boolean success, Response response);
}

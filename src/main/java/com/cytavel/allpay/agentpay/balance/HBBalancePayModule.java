/*
 * Turns a balance-payment pre-order into a result without launching any external payment app. It
 * reads the serialized ComponentData under "preOrderInfo" and branches on its status string,
 * compared case-insensitively. "success" notifies both listeners of success, "processing" hands
 * off to pollNormalPay, and an empty or any other status reports failure. Null args or a missing
 * ComponentData return silently with no callback.
 */
package com.cytavel.allpay.agentpay.balance;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytavel.allpay.agentpay.base.BasePayModule;
import com.cytavel.allpay.agentpay.contanst.PayErrorTypes;
import com.cytavel.allpay.paycomponent.model.entity.ComponentData;

public class HBBalancePayModule extends BasePayModule {

    public HBBalancePayModule(Activity activity) {
        super(activity);
    }

    @Override
    public void doPay(Bundle args) {
        if (args == null) {
            return;
        }
        componentData = (ComponentData) args.getSerializable("preOrderInfo");
        if (componentData == null) {
            return;
        }
        String status = componentData.getStatus();
        if (TextUtils.isEmpty(status)) {
            failPay(componentData.getPayFailMsg());
        } else if (status.equalsIgnoreCase("success")) {
            succeedPay();
        } else if (status.equalsIgnoreCase("processing")) {
            // The same getChannel() value is passed as both channel arguments.
            pollNormalPay(null, getChannel(), getChannel());
        } else {
            failPay(componentData.getPayFailMsg());
        }
    }

    /**
     * Each listener is optional and checked separately; payListener gets an empty result string
     * and the channel listener gets "SUCCESS".
     */
    private void succeedPay(){
        if (payListener != null) {
            payListener.onPaySuccess("");
        }
        if (channelResultListener != null) {
            channelResultListener.onChannelResult("SUCCESS");
        }
    }

    private void failPay(String message) {
        if (payListener != null) {
            // The error code is always TOKEN_OR_BALANCE_STATUS_FAILED; the server's fail message
            // is used unless it is null or empty, in which case the enum's default message is
            // used. The channel listener then receives "-1".
            payListener.onPayFailed(PayErrorTypes.TOKEN_OR_BALANCE_STATUS_FAILED.getErrorCode(),
                    TextUtils.isEmpty(message) ? PayErrorTypes.TOKEN_OR_BALANCE_STATUS_FAILED.getErrorMsg() : message);
        }
        if (channelResultListener != null) {
            channelResultListener.onChannelResult("-1");
        }
    }
}

/*
 * Handles socket notify broadcasts, keeping only those whose action is the TCP notify action and
 * whose notify code equals HLMessagePushConfig.TCP_NOTIFY_CODE. The notify body JSON is parsed
 * into HLMessageData and handed to the listener, so setListener must be called before a matching
 * broadcast arrives.
 */
package com.cytavel.messagekit.engine.receiver;

import android.content.Context;
import android.content.Intent;

import com.talrelia.cknetworking.utils.JsonUtils;
import com.cytavel.bundlelibrary.business.receiver.BaseReceiver;
import com.cytavel.messagekit.engine.model.HLMessageData;

public class HLTCPMessageReceiver extends BaseReceiver {

    private OnReceiveTCPMessageListener listener;

    public void setListener(OnReceiveTCPMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String notifyCode =  intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyCode");
        // Both checks call equals on the constant, so a missing action or notify code extra fails
        // the match instead of throwing.
        if ("com.talrelia.cksocketkit.socketmanager.action_tcp_notify".equals(intent.getAction()) && HLMessagePushConfig.TCP_NOTIFY_CODE.equals(notifyCode)) {
            String notifyBody = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyBody");
            HLMessageData message = JsonUtils.fromJson(notifyBody, HLMessageData.class);
            // The parsed message is passed on as is, with no check on the listener or the result.
            listener.onReceive(message);
        }
    }

    public interface OnReceiveTCPMessageListener {
        void onReceive(HLMessageData messageData);
    }
}

/*
 * Passes a real name from a broadcast to a registered callback. The action is matched ignoring
 * case. Broadcasts with an empty or missing "realName" extra, or that arrive before a callback is
 * set, are dropped.
 */
package com.cytavel.userbundle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class AutonymReceiver extends BroadcastReceiver {

    public static final String AUTONYM_CHANGE_ACTION = "com.cytavel.autonym.change";

    public interface OnAutonymCallback {
        void onRealNameReceived(String realName);
    }

    private OnAutonymCallback onAutonymCallback;

    public void setOnAutonymCallback(OnAutonymCallback onAutonymCallback) {
        this.onAutonymCallback = onAutonymCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equalsIgnoreCase on the constant means a null action simply fails to match.
        if (AUTONYM_CHANGE_ACTION.equalsIgnoreCase(intent.getAction())) {
            String realName = intent.getStringExtra("realName");
            if (!TextUtils.isEmpty(realName)) {
                if (onAutonymCallback != null) {
                    onAutonymCallback.onRealNameReceived(realName);
                }
            }
        }
    }
}

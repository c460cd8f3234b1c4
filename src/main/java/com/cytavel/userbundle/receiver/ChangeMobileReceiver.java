/*
 * Passes a new mobile number from a broadcast to a registered callback. The action is matched
 * ignoring case. Broadcasts with an empty or missing "newMobile" extra, or that arrive before a
 * callback is set, are dropped.
 */
package com.cytavel.userbundle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ChangeMobileReceiver extends BroadcastReceiver {

    public static final String CHANGE_MOBILE_ACTION = "com.talrelia.mobile.change";

    public interface OnChangeMobileCallback {
        void onMobileChanged(String newMobile);
    }

    private OnChangeMobileCallback onChangeMobileCallback;

    public void setOnChangeMobileCallback(OnChangeMobileCallback onChangeMobileCallback) {
        this.onChangeMobileCallback = onChangeMobileCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equalsIgnoreCase on the constant means a null action simply fails to match.
        if (CHANGE_MOBILE_ACTION.equalsIgnoreCase(intent.getAction())) {
            String key = intent.getStringExtra("newMobile");
            if (!TextUtils.isEmpty(key)) {
                if (onChangeMobileCallback != null) {
                    onChangeMobileCallback.onMobileChanged(key);
                }
            }
        }
    }
}

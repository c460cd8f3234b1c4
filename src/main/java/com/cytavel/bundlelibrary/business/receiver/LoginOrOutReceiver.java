/*
 * Turns login and logout broadcasts into callbacks. onReceive compares the intent action
 * case-insensitively with the two constants and calls the matching method on the listener from
 * setListener, so a listener has to be set before a matching broadcast arrives.
 */
package com.cytavel.bundlelibrary.business.receiver;

import android.content.Context;
import android.content.Intent;

public class LoginOrOutReceiver extends BaseReceiver {

    public static final String ACTION_LOGIN = "com.cytavel.login.action";

    public static final String ACTION_LOGOUT = "com.cytavel.logout.action";

    public void setListener(OnLoginOrOutListener listener) {
        this.listener = listener;
    }

    private OnLoginOrOutListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action falls through both checks without a callback.
        if (ACTION_LOGIN.equalsIgnoreCase(intent.getAction())){
            listener.onLoginSuccess();
        } else if (ACTION_LOGOUT.equalsIgnoreCase(intent.getAction())){
            listener.onLogoutSuccess();
        }
    }

    public interface OnLoginOrOutListener{
        void onLoginSuccess();
        void onLogoutSuccess();
    }
}

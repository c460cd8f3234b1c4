/*
 * Reacts to socket notifications from the socket manager by their notify code. 0000 logs out with
 * the other-device text. 1005 logs out with the notice's own text, but only when the parsed body
 * code is 5001. 9001 relays a local QR-code broadcast when the body code is also 9001. Logout
 * shows a toast, runs LogoutCommandImpl and, once that finishes, opens the login screen only if
 * the app is in the foreground.
 */
package com.cytavel.atlas.business.receiver;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommand;
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl;
import com.cytavel.bundlelibrary.business.receiver.BaseReceiver;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.bundlelibrary.model.PushMessage;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.publicbundle.utils.SystemUtils;

public class TcpReceiver extends BaseReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if ("com.talrelia.cksocketkit.socketmanager.action_tcp_notify".equals(intent.getAction())) {
            String code = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyCode");
            String message = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyBody");
            // A null or unknown code matches none of the branches, so nothing happens.
            if ("0000".equalsIgnoreCase(code)) {
                logoutToLogin(context, context.getString(R.string.other_device_login));
            } else if ("1005".equalsIgnoreCase(code)) {
                PushMessage pushMessage = JsonUtils.jsonToObject(message, PushMessage.class);
                if (5001 == pushMessage.getCode()) {
                    handleKickedNotice(context, message);
                }
            } else if ("9001".equalsIgnoreCase(code)) {
                sendQrCodeBroadcast(context, message);
            }
        }
    }

    /**
     * Tells the user why, logs out, then sends the user to login.
     */
    private void logoutToLogin(final Context context, String text) {
        MidToast midToast = MidToast.makeText(context, text, Toast.LENGTH_SHORT);
        if (midToast != null) {
            midToast.show();
        }

        LogoutCommandImpl command = new LogoutCommandImpl(context, new LogoutCommand.Callback() {
            @Override
            public void onFailed(int code, String message) {
            }

            @Override
            public void onLogoutFinish() {
                // In the background no login screen is started, though the logout itself has
                // finished.
                if (!SystemUtils.isAppInBackground(context)) {
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.cytavel.userbundle.business.login.LoginActivity");
                    // NEW_TASK is needed to start an activity from a receiver's context, and
                    // CLEAR_TASK drops the existing task, so back navigation does not return to
                    // the old screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("isFromTokenInValid", true);
                    context.startActivity(intent);
                }
            }

            @Override
            public boolean isDestroy() {
                return false;
            }
        });
        command.execute();
    }

    // The notice's content says why the account was signed out.
    private void handleKickedNotice(Context context, String message) {
        // The body is parsed again here because only the raw JSON string is passed in.
        logoutToLogin(context, JsonUtils.jsonToObject(message, PushMessage.class).getContent());
    }

    private void sendQrCodeBroadcast(Context context, String message) {
        PushMessage pushMessage = JsonUtils.jsonToObject(message, PushMessage.class);
        if (9001 == pushMessage.getCode()) {
            // Sent through LocalBroadcastManager, so only receivers registered in this process get
            // it; it carries no extras.
            Intent intent = new Intent("com.talrelia.coupon.qrcode");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}

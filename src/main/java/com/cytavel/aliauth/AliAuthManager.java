/*
 * Runs an Alipay authorization request and returns the outcome to an IAuthGrantListener. startAuth
 * calls PayTask.payV2 on a new background thread and posts the result map to an inner Handler.
 * That Handler wraps the map in AliAuthResultModel and calls grantSuccess when the status is
 * "9000", or grantFail otherwise. The listener field is read only when the message is handled, so
 * it may be set after startAuth as long as that happens before the result is delivered. The
 * context must be an Activity, because the worker thread casts it to one.
 */
package com.cytavel.aliauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cytavel.aliauth.model.IAuthGrantListener;
import com.cytavel.aliauth.model.entity.AliAuthResultModel;
import com.cytavel.aliauth.model.entity.AuthOrderInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AliAuthManager {
    private AuthResultHandler handler;
    private Context context;
    private IAuthGrantListener listener;
    /**
     * This is the only status treated as success, so every other value, including null, goes to
     * grantFail.
     */
    private static final String RESULT_SUCCESS_CODE = "9000";
    private static final int MSG_PAY_RESULT = 1002;

    public AliAuthManager(Context context) {
        this.context = context;
        // A Handler built without a Looper binds to the current thread's looper, so the
        // constructor must run on a looper thread such as the main thread.
        this.handler = new AuthResultHandler(context);
    }

    public void setAuthGrantListener(IAuthGrantListener listener) {
        this.listener = listener;
    }

    public void startAuth(final AuthOrderInfo orderInfo) {
        // A null order info returns at once, and no listener callback is ever made for it.
        if (orderInfo == null) {
            return;
        }
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask authTask = new PayTask((Activity) context);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.payV2(orderInfo.getOrderInfo(), false);

                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                // Handing the map to the handler moves the result back onto the handler's thread
                // before any listener code runs.
                handler.sendMessage(msg);
            }
        };

        // Each call starts a new thread, and nothing stops two authorizations from running at once
        // against the same listener.
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * It is an inner class so that it can read the outer listener field when the message arrives.
     */
    private class AuthResultHandler extends Handler {

        private WeakReference<Context> contextRef;

        AuthResultHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:

                    try {
                        // 支付宝返回此次授权结果
                        AliAuthResultModel result = new AliAuthResultModel((Map<String, String>) msg.obj, true);
                        String resultStatus = result.getResultStatus();

                        Context context = contextRef.get();
                        // If the context has been collected or no listener is set, the result is
                        // dropped without notice.
                        if (context == null || listener == null) {
                            return;
                        }

                        // resultStatus 为“9000”则代表授权成功
                        if (TextUtils.equals(resultStatus, RESULT_SUCCESS_CODE)) {
                            listener.grantSuccess(result);
                        } else {
                            listener.grantFail(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    }

}

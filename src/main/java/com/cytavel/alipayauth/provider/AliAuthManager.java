/*
 * Runs an Alipay authorization on a background thread and reports its outcome to a registered
 * listener on the handler's thread. startAuth builds a PayTask from the stored context, calls
 * payV2 with the order info, and posts the result map in a message tagged SDK_AUTH_FLAG.
 * AuthHandler wraps that map in an AliAuthResultModel and chooses success or fail by its result
 * status. The listener is read only when the message is handled, so a listener that is still null
 * at that moment means the result is dropped.
 */
package com.cytavel.alipayauth.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.hello.pet.R;
import com.cytavel.alipayauth.model.entity.AliAuthResultModel;
import com.cytavel.alipayauth.model.entity.AliPayAuthInfo;
import com.cytavel.alipayauth.model.entity.OnAliPayAuthListener;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AliAuthManager {
    /**
     * Message tag that links the worker's posted result to the matching switch case in
     * AuthHandler.
     */
    private static final int SDK_AUTH_FLAG = 1002;

    private Context mContext;
    private AuthHandler mHandler;

    private OnAliPayAuthListener authListener;

    /**
     * The context is cast to Activity for PayTask, so it must be an Activity; the handler keeps
     * only a weak reference to it for string lookup.
     */
    public AliAuthManager(Context context) {
        mContext = context;
        mHandler = new AuthHandler(mContext);
    }

    public void setIAuthGrantListener(OnAliPayAuthListener listener) {
        authListener = listener;
    }

    /**
     * A null authInfo returns at once and no callback is ever made.
     */
    public void startAuth(AliPayAuthInfo authInfo) {
        if (authInfo == null) {
            return;
        }
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) mContext);
                // payV2 runs on a separate thread so the caller is not held while it waits for the
                // result map.
                Map<String, String> result = alipay.payV2(authInfo.getOrderInfo(), false);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                // Hands the result map back to AuthHandler so listener callbacks run on the
                // handler's thread, not on the worker.
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    @SuppressLint("HandlerLeak")
    private class AuthHandler extends Handler {

        private WeakReference<Context> contextRef;

        AuthHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    try {
                        AliAuthResultModel authResultModel = new AliAuthResultModel((Map<String, String>) msg.obj, true);
                        String status = authResultModel.getResultStatus();

                        // If the context has been collected or no listener is set, the result is
                        // discarded without any callback.
                        Context context = contextRef.get();
                        if (context == null || authListener == null) {
                            return;
                        }
                        // 判断resultStatus 为9000则代表授权成功
                        if (TextUtils.equals(status, STATUS_SUCCESS)) {
                            authListener.success(authResultModel);
                        } else {
                            // 其他状态值则为授权失败
                            if (TextUtils.equals(status, STATUS_USER_CANCEL)) {
                                authResultModel.setMemo(context.getString(R.string.third_auth_alipay_auth_user_cancel));
                                authListener.fail(authResultModel);
                            } else {
                                authListener.fail(authResultModel);
                            }
                        }
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                default:
                break;
            }
        };
    }

    private static final String STATUS_USER_CANCEL = "6001";

    private static final String STATUS_SUCCESS = "9000";
}

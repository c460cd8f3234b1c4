/*
 * Wraps a NetCallback so that each result is delivered on the Android main thread through a
 * Handler bound to the main Looper. For success and failure, the NetClient's global
 * IHttpRequestListener is notified first, if one is set, and then the wrapped callback runs.
 * Cancel goes straight to the wrapped callback.
 */
package com.talrelia.cknetworking.socketmanager;

import android.os.Handler;
import android.os.Looper;

public class MainThreadNetCallback<T> implements NetCallback<T> {
    private final NetCallback<T> callback;

    public MainThreadNetCallback(NetCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Bound to the main Looper, so every post runs on the UI thread no matter which thread calls
     * these methods.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });

    }

    @Override
    public void onFail(final int errCode, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is looked up when the posted task runs, not when onFail is called.
                if (CKNetworking.client().getHttpRequestListener()!=null) {
                    CKNetworking.client().getHttpRequestListener().onApiFail();
                }
                callback.onFail(errCode, msg);
            }
        });

    }

    @Override
    public void onSuccess(final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (CKNetworking.client().getHttpRequestListener()!=null) {
                    CKNetworking.client().getHttpRequestListener().onApiSuccess();
                }
                callback.onSuccess(result);
            }
        });

    }
}

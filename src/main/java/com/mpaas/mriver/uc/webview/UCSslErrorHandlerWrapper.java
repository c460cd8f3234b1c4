package com.mpaas.mriver.uc.webview;

import com.mpaas.mriver.nebula.api.webview.APSslErrorHandler;
import com.uc.webview.export.SslErrorHandler;

/**
 * Passes the container's answer to an SSL error on to the UC handler.
 */
class UCSslErrorHandlerWrapper implements APSslErrorHandler {
    private final SslErrorHandler mHandler;

    UCSslErrorHandlerWrapper(SslErrorHandler handler) {
        mHandler = handler;
    }

    @Override
    public void proceed() {
        mHandler.proceed();
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }
}

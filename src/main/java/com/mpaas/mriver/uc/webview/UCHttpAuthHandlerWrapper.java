/*
 * Exposes a UC HttpAuthHandler through APHttpAuthHandler so callers can answer an HTTP
 * authentication challenge. Cancel, proceed and the stored-credentials query each pass straight to
 * the wrapped handler.
 */
package com.mpaas.mriver.uc.webview;

import com.mpaas.mriver.nebula.api.webview.APHttpAuthHandler;
import com.uc.webview.export.HttpAuthHandler;

class UCHttpAuthHandlerWrapper  implements APHttpAuthHandler {
    HttpAuthHandler mHttpAuthHandler;

    UCHttpAuthHandlerWrapper(HttpAuthHandler handler) {
        mHttpAuthHandler = handler;
    }

    @Override
    public void cancel() {
        mHttpAuthHandler.cancel();
    }

    @Override
    public void proceed(String username, String password) {
        mHttpAuthHandler.proceed(username, password);
    }

    @Override
    public boolean useHttpAuthUsernamePassword() {
        return mHttpAuthHandler.useHttpAuthUsernamePassword();
    }
}

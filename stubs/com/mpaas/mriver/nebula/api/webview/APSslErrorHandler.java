// Stand-in for the mPaaS SSL error handler type (not served).
package com.mpaas.mriver.nebula.api.webview;

public interface APSslErrorHandler {
    void proceed();
    void cancel();
}

// Stand-in for the mPaaS HTTP auth handler type (not served); UCHttpAuthHandlerWrapper implements it.
package com.mpaas.mriver.nebula.api.webview;

public interface APHttpAuthHandler {
    void proceed(String username, String password);
    void cancel();
    boolean useHttpAuthUsernamePassword();
}

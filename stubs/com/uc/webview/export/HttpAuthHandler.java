// Stand-in for UC WebView's HTTP authentication handler (outside code, not served): answers the
// platform WebView's request for credentials.
package com.uc.webview.export;

public class HttpAuthHandler {
    private final android.webkit.HttpAuthHandler handler;

    public HttpAuthHandler(android.webkit.HttpAuthHandler handler) {
        this.handler = handler;
    }

    public void cancel() {
        handler.cancel();
    }

    public void proceed(String username, String password) {
        handler.proceed(username, password);
    }

    public boolean useHttpAuthUsernamePassword() {
        return handler.useHttpAuthUsernamePassword();
    }
}

// Stand-in for the mPaaS web settings type (not served).
package com.mpaas.mriver.nebula.api.webview;

public interface APWebSettings {
    String getUserAgentString();
    void setUserAgentString(String userAgent);
    void setTextZoom(int textZoom);
    void setJavaScriptEnabled(boolean enabled);
    void setDomStorageEnabled(boolean enabled);
}

// Stand-in for the mPaaS web message port type (not served).
package com.mpaas.mriver.nebula.api.webview;

public interface APWebMessagePort {
    void postMessage(APWebMessage message);
    void close();
}

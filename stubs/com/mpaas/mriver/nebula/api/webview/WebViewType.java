// Stand-in for the mPaaS web view kinds (not served).
package com.mpaas.mriver.nebula.api.webview;

public enum WebViewType {
    SYSTEM_BUILD_IN, THIRD_PARTY
}

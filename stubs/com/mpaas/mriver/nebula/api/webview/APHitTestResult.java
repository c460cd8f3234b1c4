// Stand-in for the mPaaS hit-test result type (not served).
package com.mpaas.mriver.nebula.api.webview;

public interface APHitTestResult {
    String getExtra();
    int getType();
}

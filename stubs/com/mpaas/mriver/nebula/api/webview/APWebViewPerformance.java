// Stand-in for the mPaaS web view performance type (not served): a web view that reports its start-up
// timings.
package com.mpaas.mriver.nebula.api.webview;

import android.webkit.ValueCallback;

public interface APWebViewPerformance {
    void getStartupPerformanceStatistics(ValueCallback<String> callback);
}

// Stand-in for the mPaaS web resource request type (not served).
package com.mpaas.mriver.nebula.api.webview;

import android.net.Uri;

import java.util.Map;

public interface APWebResourceRequest {
    Uri getUrl();
    boolean isForMainFrame();
    String getMethod();
    Map<String, String> getRequestHeaders();
}

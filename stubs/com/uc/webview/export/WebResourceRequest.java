// Stand-in for UC WebView's resource request (outside code, not served): the platform core's request.
package com.uc.webview.export;

import android.net.Uri;

import java.util.Map;

public class WebResourceRequest {
    private final android.webkit.WebResourceRequest mRequest;

    WebResourceRequest(android.webkit.WebResourceRequest request) {
        mRequest = request;
    }

    public Uri getUrl() {
        return mRequest.getUrl();
    }

    public boolean isForMainFrame() {
        return mRequest.isForMainFrame();
    }

    public String getMethod() {
        return mRequest.getMethod();
    }

    public Map<String, String> getRequestHeaders() {
        return mRequest.getRequestHeaders();
    }
}

package com.mpaas.mriver.uc.webview;

import android.net.Uri;

import com.mpaas.mriver.nebula.api.webview.APWebResourceRequest;
import com.uc.webview.export.WebResourceRequest;

import java.util.Map;

/**
 * The UC resource request as the container's request type.
 */
class UCWebResourceRequest implements APWebResourceRequest {
    private final WebResourceRequest mRequest;

    UCWebResourceRequest(WebResourceRequest request) {
        mRequest = request;
    }

    @Override
    public Uri getUrl() {
        return mRequest.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return mRequest.isForMainFrame();
    }

    @Override
    public String getMethod() {
        return mRequest.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return mRequest.getRequestHeaders();
    }
}

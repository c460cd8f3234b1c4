// Stand-in for the mPaaS web view scroll listener (not served).
package com.mpaas.mriver.nebula.api.webview;

public interface H5ScrollChangedCallback {
    void onScroll(int x, int y);
}

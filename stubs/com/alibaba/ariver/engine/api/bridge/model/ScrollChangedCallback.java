// Stand-in for the Ariver render scroll listener (not served).
package com.alibaba.ariver.engine.api.bridge.model;

public interface ScrollChangedCallback {
    void onScroll(int x, int y);
}

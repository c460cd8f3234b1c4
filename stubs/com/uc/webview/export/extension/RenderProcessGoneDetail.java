// Stand-in for UC's render-process-gone detail (outside code, not served): whether the platform
// core's renderer crashed or was killed.
package com.uc.webview.export.extension;

public class RenderProcessGoneDetail {
    private final boolean mDidCrash;

    public RenderProcessGoneDetail(boolean didCrash) {
        mDidCrash = didCrash;
    }

    public boolean didCrash() {
        return mDidCrash;
    }
}

// Stand-in for the mPaaS Nebula web view (not served): what a page's file input asks for.
package com.alipay.mobile.nebula.webview;

public interface APFileChooserParams {
    /** The input's accept types, such as "image/*". */
    String[] getAcceptTypes();

    /** Whether the input asks for a live capture. */
    boolean isCaptureEnabled();
}

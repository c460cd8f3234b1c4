// Stand-in for UC WebView's history list (outside code, not served): the history of the platform
// WebView it stands on.
package com.uc.webview.export;

import android.webkit.WebHistoryItem;

public class WebBackForwardList {
    private final android.webkit.WebBackForwardList list;

    public WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    public int getCurrentIndex() {
        return list.getCurrentIndex();
    }

    public WebHistoryItem getCurrentItem() {
        return list.getCurrentItem();
    }

    public WebHistoryItem getItemAtIndex(int index) {
        return list.getItemAtIndex(index);
    }

    public int getSize() {
        return list.getSize();
    }
}

// Stand-in for the mPaaS web history type (not served); UCWebBackForwardList implements it.
package com.mpaas.mriver.nebula.api.webview;

public interface APWebBackForwardList {
    int getCurrentIndex();
    APWebHistoryItem getCurrentItem();
    APWebHistoryItem getItemAtIndex(int index);
    int getSize();
}

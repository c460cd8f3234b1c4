/*
 * Adapts the UC kernel's back-forward history list to APWebBackForwardList and tolerates a null
 * list by answering index -1, size 0 and null items. History items are wrapped as APWebHistoryItem
 * through DynamicProxy.
 */
package com.mpaas.mriver.uc.webview;

import com.mpaas.mriver.nebula.api.webview.APWebBackForwardList;
import com.mpaas.mriver.nebula.api.webview.APWebHistoryItem;
import com.uc.webview.export.WebBackForwardList;

public class UCWebBackForwardList implements APWebBackForwardList {
    private WebBackForwardList mList;

    public UCWebBackForwardList(WebBackForwardList list) {
        mList = list;
    }

    @Override
    public int getCurrentIndex() {
        if (mList == null) {
            return -1;
        }
        return mList.getCurrentIndex();
    }

    @Override
    public APWebHistoryItem getCurrentItem() {
        if (mList == null || mList.getCurrentItem() == null) {
            return null;
        }
        return DynamicProxy.dynamicProxy(APWebHistoryItem.class, mList.getCurrentItem());
    }

    @Override
    public APWebHistoryItem getItemAtIndex(int i) {
        // getItemAtIndex is called twice on the UC list, once for the null check and once to wrap.
        // Out-of-range indexes behave as the UC list does.
        if (mList == null || mList.getItemAtIndex(i) == null) {
            return null;
        }
        return DynamicProxy.dynamicProxy(APWebHistoryItem.class, mList.getItemAtIndex(i));
    }

    @Override
    public int getSize() {
        if (mList == null) {
            return 0;
        }
        return mList.getSize();
    }

}

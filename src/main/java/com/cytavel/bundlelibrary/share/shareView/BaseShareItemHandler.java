/*
 * Holds the ShareResultListener set through IShareItemHandler so subclasses can reach it via
 * getResultListener; all other handler methods stay abstract.
 */
package com.cytavel.bundlelibrary.share.shareView;

public abstract class BaseShareItemHandler implements IShareItemHandler {
    protected ShareResultListener resultListener;

    protected ShareResultListener getResultListener() {
        return resultListener;
    }

    @Override
    public void setShareResultListener(ShareResultListener resultListener) {
        this.resultListener = resultListener;
    }
}

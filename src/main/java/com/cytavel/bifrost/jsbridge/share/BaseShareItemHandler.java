/*
 * Base for share handlers that keeps the listener passed to setOnShareResultListener, so
 * subclasses can report outcomes through the field or the getter.
 */
package com.cytavel.bifrost.jsbridge.share;

public abstract class BaseShareItemHandler implements IShareItemHandler {
    protected ShareResultListener mShareResultListener;

    protected ShareResultListener getShareResultListener() {
        return mShareResultListener;
    }

    @Override
    public void setOnShareResultListener(ShareResultListener shareResultListener) {
        mShareResultListener = shareResultListener;
    }
}

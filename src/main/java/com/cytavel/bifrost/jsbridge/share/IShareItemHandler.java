/*
 * Share handler contract: check canHandle, start the share with handleShare, receive outcomes
 * through ShareResultListener, and release resources with onDestroy.
 */
package com.cytavel.bifrost.jsbridge.share;

public interface IShareItemHandler {
    boolean canHandle(int shareType);

    boolean handleShare(int shareType);

    void onDestroy();

    void setOnShareResultListener(ShareResultListener shareResultListener);

    interface ShareResultListener {
        void OnShareResult(int shareType, boolean isSuccess);
    }
}

package com.cytavel.bundlelibrary.share.shareView;

/**
 * Contract for claiming share types via canHandle, sharing in handleShare, and reporting outcomes
 * through ShareResultListener.
 */
public interface IShareItemHandler {

    void setShareResultListener(ShareResultListener listener);

    interface ShareResultListener {
        void OnShareResult(int shareType, boolean result);
    }

    /**
     * 分享操作
     */
    boolean handleShare(int shareType);

    void clear();

    boolean canHandle(int shareType);
}

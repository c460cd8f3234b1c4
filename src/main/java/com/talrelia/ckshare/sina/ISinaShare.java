/*
 * Declares the Weibo share contract: five integer type codes, one method per content type, and
 * setters for the share data and the not-supported callback.
 */
package com.talrelia.ckshare.sina;

import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.INotSupportListener;

public interface ISinaShare {

    int SINATYPE_SHARE_TEXT = 1;

    int SINATYPE_SHARE_IMAGE = 2;

    int SINATYPE_SHARE_MUSIC = 3;

    /**
     * 分享视频
     */
    int SINATYPE_SHARE_VIDEO = 4;

    int SINATYPE_SHARE_WEB = 5;

    /**
     * Takes one of the type codes above.
     */
    void share(int shareType);

    void shareText();

    void shareImage();

    void shareMusic();

    void shareVideo();

    void shareWeb();

    @Deprecated
    void setShareInfo(ShareInfo shareInfo);

    void setiNotSupportListener(INotSupportListener iNotSupportListener);
}

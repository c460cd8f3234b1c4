/*
 * Contract for QQ sharing: share takes one of the QQTYPE_SHARE_* codes, 1 to 5, each with a
 * matching method, and a flag choosing QZone over a QQ chat; the not-support listener reports
 * cases that cannot proceed.
 */
package com.talrelia.ckshare.qq;

import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.INotSupportListener;

public interface IQQShare {

    int QQTYPE_SHARE_TEXT = 1;
    int QQTYPE_SHARE_IMAGE =2;
    int QQTYPE_SHARE_MUSIC =3;
    int QQTYPE_SHARE_VIDEO =4;
    int QQTYPE_SHARE_WEB =5;

    void setiNotSupportListener(INotSupportListener iNotSupportListener);
    void share(boolean isQZone, int shareType);

    void shareText(boolean isQZone);

    void shareWeb(boolean isQZone);

    void shareImage(boolean isQZone);

    void shareVideo(boolean isQZone);

    void shareMusic(boolean isQZone);

    void setShareInfo(ShareInfo shareInfo);
}

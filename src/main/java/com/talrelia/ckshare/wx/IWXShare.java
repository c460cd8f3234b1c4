/*
 * Contract for sharing one ShareInfo to WeChat: setShareInfo supplies the content, share picks a
 * method by WXTYPE code, and isTimeLine chooses the timeline over a chat.
 */
package com.talrelia.ckshare.wx;

import com.talrelia.ckshare.ShareInfo;

public interface IWXShare {


    int WXTYPE_SHARE_TEXT = 1;
    int WXTYPE_SHARE_IMAGE = 2;
    int WXTYPE_SHARE_MUSIC = 3;
    int WXTYPE_SHARE_VIDEO = 4;
    int WXTYPE_SHARE_WEB = 5;
    int WXTYPE_SHARE_MINI_PROGRAM = 6;

    void share(boolean isTimeLine, int shareType);

    void shareText(boolean isTimeLine);

    void shareImage(boolean isTimeLine);

    void shareMusic(boolean isTimeLine);

    void shareVideo(boolean isTimeLine);

    void shareWeb(boolean isTimeLine);

    void shareMiniProgram(boolean isTimeLine);


    void setShareInfo(ShareInfo shareInfo);

}

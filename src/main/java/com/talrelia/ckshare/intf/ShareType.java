/*
 * Distinct integer codes for each share target; QQShareCore.getShareType returns either the QQ
 * session code or the QZone code.
 */
package com.talrelia.ckshare.intf;

public interface ShareType {

    /**
     * 微信回话分享
     */
    int TYPE_SHARE_WX_SESSION = 1;

    /**
     * 微信朋友圈分享
     */
    int TYPE_SHARE_WX_LINE = 2;

    /**
     * QQ回话分享分享
     */
    int TYPE_SHARE_QQ_SESSION = 3;

    /**
     * QQ空间分享
     */
    int TYPE_SHARE_QZONE = 4;

    /**
     * 新浪微博分享
     */
    int TYPE_SHARE_SINA = 5;
}

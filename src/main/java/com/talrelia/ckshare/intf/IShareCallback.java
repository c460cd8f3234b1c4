/*
 * Receives one share result as a platform code paired with an error code.
 */
package com.talrelia.ckshare.intf;

/**
 * 分享回调
 *
 */
public interface IShareCallback {

    int TYPE_SHARE_WX = 1;
    int TYPE_SHARE_QQ = 2;
    int TYPE_SHARE_SINA = 3;

    void callback(int type, int errorCode);
}

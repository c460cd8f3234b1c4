/*
 * Contract for a share component: it holds a ShareInfo, shows a share dialog (optionally anchored
 * to a view), and sends to WeChat, QQ or Sina, throwing NullAppIdException where a platform's app
 * ID is missing.
 */
package com.talrelia.ckshare.intf;

import android.view.View;

import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.exception.NullAppIdException;

public interface IShare {

    int THUMB_HEIGHT = 150;
    int THUMB_WIDTH = 150;

    void showShareDialog();

    void showShareDialog(View anchor);

    void setShareInfo(ShareInfo shareInfo);

    ShareInfo getShareInfo();

    void initShare();

    void wxShare(boolean isSession, int shareType) throws NullAppIdException;

    void qqShare(boolean isQZone, int shareType) throws NullAppIdException;

    void sinaShare(int shareType) throws NullAppIdException;


    void close();
}

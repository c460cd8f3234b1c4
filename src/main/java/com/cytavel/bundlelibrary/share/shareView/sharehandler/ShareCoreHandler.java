/*
 * Starts share types 1 to 5 through a ShareCore and maps its later callback back to the type that
 * was requested. startShare stores the requested type in pendingShareType and calls the matching
 * ShareCore method; the callback reads and resets that field, then reports to resultListener if
 * one is set, or otherwise shows a toast itself. Share content comes from the ShareInfo given at
 * construction or through setShareInfo, and clear closes the ShareCore.
 */
package com.cytavel.bundlelibrary.share.shareView.sharehandler;

import android.content.Context;
import android.widget.Toast;

import com.talrelia.ckshare.ShareCore;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.IShareCallback;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.bundlelibrary.share.shareView.BaseShareItemHandler;

/**
 * 接入分享功能的处理类
 * 处理所有需要分享操作的分享功能
 */

public class ShareCoreHandler extends BaseShareItemHandler {

    private Context context;

    private ShareCore shareCore;

    /**
     * A single static instance, passed to every handler built with the one-argument constructor.
     */
    private static final ShareInfo defaultShareInfo = new ShareInfo();

    /**
     * Duration that handleShare passes on; direct startShare callers supply their own.
     */
    private int shareDuration = 5;

    //在分享请求时设置的ShareType,在分享回调时用于标识
    private int pendingShareType = -1;

    public ShareCoreHandler(Context context) {
        this(context, defaultShareInfo);
    }

    public ShareCoreHandler(Context context, ShareInfo shareInfo) {

        this.context = context;

        shareCore = new ShareCore(context);

        shareCore.setWxAppId("YOUR_WX_APP_ID");

        shareCore.setQqAppID("YOUR_QQ_APP_ID");

        shareCore.setSinaAppId("YOUR_SINA_APP_ID");

        shareCore.setShareInfo(shareInfo);

        // Registered once; since the callback depends on the single pendingShareType field, only
        // one outstanding share at a time can be matched to its type.
        shareCore.setiShareCallback(new IShareCallback() {
            /**
             * 分享回调函数
             *
             * @param platform 类型
             * @param errCode  错误码
             */
            @Override
            public void callback(int platform, int errCode) {

                int shareType = pendingShareType;

                // Reset before reporting, so a repeated callback for the same request finds -1 and
                // returns early.
                pendingShareType = -1;

                if (shareType == -1) {

                    return;
                }

                // Only errCode 0 counts as success; any other code, for example 1, is reported as
                // a failure.
                boolean isSuccess = errCode == 0;

                if (resultListener != null){

                    resultListener.OnShareResult(shareType, isSuccess);
                }else {

                    // This fallback switches on the callback's platform value, not on the
                    // requested share type.
                    switch (platform){

                        // 平台1和2不提示结果
                        case 1:
                        case 2:
                            break;

                        default: {
                            int tips = isSuccess ? R.string.share_success : R.string.share_fail;
                            MidToast midToast = MidToast.makeText(context, context.getString(tips), Toast.LENGTH_SHORT);
                            if (midToast != null) {
                                midToast.show();
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    public void setShareInfo(ShareInfo shareInfo){

        shareCore.setShareInfo(shareInfo);
    }

    @Override
    public boolean handleShare(int shareType) {
        return startShare(shareType, shareDuration);
    }

    /**
     * 只需要分享请求调用这个方法
     */
    public boolean startShare(int shareType, int duration) {

        //分享请求
        pendingShareType = shareType;

        // Without a ShareCore or a ShareInfo there is nothing to share, so no platform call is
        // made.
        if (shareCore == null || shareCore.getShareInfo() == null) {

            return false;
        }

        ShareInfo shareInfo = shareCore.getShareInfo();

        switch (shareType) {
            case 3: {
                shareCore.qqShare(false, duration);
            }
            break;

            case 4: {
                shareCore.qqShare(true,  duration);
            }
            break;

            case 1: {

                if (shareInfo != null) {

                    String userName = shareInfo.getMiniProgramUserName();

                    String path = shareInfo.getMiniProgramPath();

                    // When both mini-program fields are non-null, wxShare gets 6 instead of the
                    // duration; with the default duration 5 and a path but a null user name, it
                    // gets 5.
                    if (userName != null
                            && path != null) {
                        shareCore.wxShare(false,  6);
                    } else {

                        shareCore.wxShare(false,  duration);
                    }
                } else {
                    shareCore.wxShare(false,  duration);
                }
            }
            break;

            case 2: {

                shareCore.wxShare(true,  duration);
            }
            break;

            case 5: {

                shareCore.sinaShare(duration);
            }
            break;

            default:
                // Unlisted types start no share and return false; canHandle does not accept them.
                return false;
        }

        // True only means a platform call was started; the actual outcome arrives later through
        // the callback.
        return true;
    }

    @Override
    public void clear() {

        shareCore.close();
    }

    @Override
    public boolean canHandle(int shareType) {
        // Accepts only the types that startShare can start; type 6 is left to its own handler.
        return shareType == 1
                || shareType == 2
                || shareType == 3
                || shareType == 4
                || shareType == 5;
    }

    public ShareCore getShareCore() {
        return shareCore;
    }

    /**
     * Affects only later handleShare calls; startShare uses whatever duration it is given.
     */
    public void setShareDuration(int shareDuration) {
        this.shareDuration = shareDuration;
    }
}

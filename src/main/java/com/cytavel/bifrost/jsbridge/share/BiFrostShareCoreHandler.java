/*
 * Wraps a ShareCore and sends each share request, chosen by its numeric share type, to a WeChat,
 * QQ or Sina share call, then reports the outcome. handleShare records the requested type before
 * sending the request. The callback set in the constructor reads and clears that record, then
 * tells the result listener or, if there is none, shows a toast. The ShareInfo held by the core is
 * the content that gets shared, and handleShare returns false when the core has none.
 */
package com.cytavel.bifrost.jsbridge.share;

import android.content.Context;

import com.talrelia.ckshare.ShareCore;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.IShareCallback;
import com.cytavel.ui.widget.HMUIToast;

public class BiFrostShareCoreHandler extends BaseShareItemHandler {

    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    private Context mContext;
    private ShareCore shareCore;
    /**
     * Type passed to the latest handleShare; -1 means no share is pending, so the callback ignores
     * results that arrive with no request before them.
     */
    private int lastClickShareType = -1;
    private int shareMediaType = 5;
    private static final ShareInfo EMPTY_SHARE_INFO = new ShareInfo();

    //构造函数中调用ShareCore(context)创建实例，然后传入appId
    // 通过setShareInfo来设置分享要展示的内容(ShareInfo)
    //通过setiShareCallback来设置分享成功与失败的回调 ，在分享成功或失败后会回调这个方法
    public BiFrostShareCoreHandler(Context context) {
        // Handlers built without content all start with the same static empty ShareInfo until
        // setShareInfo replaces it.
        this(context, EMPTY_SHARE_INFO);
    }

    public BiFrostShareCoreHandler(final Context context, ShareInfo shareInfo) {
        mContext = context;
        shareCore = new ShareCore(context);
        shareCore.setWxAppId(WX_APP_ID);
        shareCore.setShareInfo(shareInfo);
        shareCore.setiShareCallback(new IShareCallback() {
            @Override
            public void callback(int type, int errCode) {
                // Reading the value and then resetting it to -1 means only the first callback
                // after a handleShare is reported.
                int tempType = lastClickShareType;
                lastClickShareType = -1;
                if (tempType != -1) {
                    // An errCode of 0 counts as success; for example, handleShare(3) followed by
                    // callback(type, 0) gives OnShareResult(3, true).
                    boolean isSuccess = errCode == 0;
                    if (mShareResultListener != null) {
                        mShareResultListener.OnShareResult(tempType, isSuccess);
                    } else if (type != 1
                            && type != 2) {
                        // The toast is only a fallback: it shows when no listener is set and the
                        // callback type is neither 1 nor 2.
                        String msg = isSuccess ? "分享成功" : "分享失败";
                        HMUIToast.toast(context, msg);
                    }
                }
            }
        });
    }

    // 支持的分享类型为1到6
    @Override
    public boolean canHandle(int shareType) {
        if (shareType == 1
                || shareType == 2
                || shareType == 3
                || shareType == 4
                || shareType == 5
                || shareType == 6) {
            return true;
        }
        return false;
    }

    public ShareCore getShareCore() {
        return shareCore;
    }

    @Override
    public boolean handleShare(int shareType) {
         return handleShare(shareType, this.shareMediaType);
    }


    /**
     * 开启分享，返回false则是没有进行分享
     */
    public boolean handleShare(int shareType, int mediaType) {
        // Recorded first so the callback can match its result to this type.
        lastClickShareType = shareType;
        if (shareCore == null || shareCore.getShareInfo() == null){
            return false;
        }
        boolean success = true;
        ShareInfo shareInfo = shareCore.getShareInfo();
        switch (shareType) {
            case 1:
                // 有小程序信息时以小程序类型(6)分享
                if (shareInfo != null && shareInfo.getMiniProgramUserName() != null && shareInfo.getMiniProgramPath() != null){
                    shareCore.wxShare(false, 6);
                }else {
                    shareCore.wxShare(false, mediaType);
                }
                break;
            case 2:
                // Types 2 and 4 pass true to the same WeChat and QQ calls that types 1 and 3 make
                // with false.
                shareCore.wxShare(true, mediaType);
                break;
            case 3:
                shareCore.qqShare(false, mediaType);
                break;
            case 4:
                shareCore.qqShare(true, mediaType);
                break;
            case 5:
                shareCore.sinaShare(mediaType);
                break;
            // Types outside 1 to 5 start no share and make the method return false.
            default:
                success = false;
                break;
        }
        return success;
    }

    @Override
    public void onDestroy() {
        shareCore.close();
    }

    public void setShareInfo(ShareInfo shareInfo) {
        shareCore.setShareInfo(shareInfo);
    }

    public void setShareMediaType(int shareMediaType) {
        this.shareMediaType = shareMediaType;
    }
}

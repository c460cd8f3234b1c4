/*
 * Builds Tencent SDK share bundles from a ShareInfo and sends them to QQ or QZone from a host
 * activity. The host must call setShareInfo and setiUiListener before share, which dispatches by
 * content type to a builder. Builders fill a Bundle, sometimes after loading an image off the main
 * thread, then pass it to sendQQParams or sendQzoneParams, which first check that the QQ app is
 * installed. SDK results come back through handleResultData, which the host calls from
 * onActivityResult so the same listener receives them.
 */
package com.talrelia.ckshare.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talrelia.ckshare.BaseObserver;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.ShareInfoHelper;
import com.talrelia.ckshare.ShareUtils;
import com.talrelia.ckshare.helper.ShareResNotify;
import com.talrelia.ckshare.intf.INotSupportListener;
import com.talrelia.ckshare.intf.ShareType;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QQShareCore implements IQQShare {

    private Activity mActivity;
    private ShareInfo mShareInfo;
    private Tencent mTencent;
    /**
     * Receives SDK results; it is passed at send time, so it must be set before a share starts.
     */
    private IUiListener iUiListener;
    /**
     * Told when sharing cannot proceed; may be null, and every use checks for that.
     */
    private INotSupportListener iNotSupportListener;


    /**
     * Creates the Tencent SDK instance bound to this activity and app ID.
     */
    public QQShareCore(Activity activity, String appId) {
        this.mActivity = activity;
        mTencent = Tencent.createInstance(appId, activity);
    }

    /**
     * Returns the first non-empty of image URL, image path, then share image URL, or null when all
     * three are empty; e.g. with only shareImageUrl set, that value is returned.
     */
    private String getImageUrl() {
        String imageUrl = mShareInfo.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }

        imageUrl = mShareInfo.getImagePath();
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }

        imageUrl = mShareInfo.getShareImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }

        return null;
    }

    /**
     * Scans every installed package for the QQ package name, stopping at the first match; cost
     * grows with the number of installed packages.
     */
    private boolean isInstalled() {
        PackageManager manager = mActivity.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        boolean isInstalled = false;
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            String packageName = pI.packageName;
            if ("com.tencent.mobileqq".equals(packageName)) {
                isInstalled = true;
                break;
            }
        }

        return isInstalled;
    }

    /**
     * Sends to a QQ chat only when QQ is installed; otherwise it shows a toast and tells the
     * not-support listener, letting the host close.
     */
    private void sendQQParams(Bundle params) {

        if (!isInstalled()) {
            toastMessage();
            if (iNotSupportListener != null) {
                iNotSupportListener.onNotSupport();
            }
            return;
        }

        mTencent.shareToQQ(mActivity, params, iUiListener);
    }

    /**
     * Same install check as sendQQParams, then sends through the QZone entry point.
     */
    private void sendQzoneParams(Bundle params) {
        if (!isInstalled()) {
            toastMessage();
            if (iNotSupportListener != null) {
                iNotSupportListener.onNotSupport();
            }
            return;
        }

        mTencent.shareToQzone(mActivity, params, iUiListener);
    }

    private void toastMessage() {
        Toast.makeText(mActivity, "请先安装qq客户端!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps the QZone flag to the ShareType code passed along with image load errors.
     */
    public int getShareType(boolean isQZone) {
        if (isQZone) {
            return ShareType.TYPE_SHARE_QZONE;
        } else {
            return ShareType.TYPE_SHARE_QQ_SESSION;
        }
    }

    public void handleResultData(int requestCode, int resultCode, Intent data) {
        // QQ 分享 / QQ空间分享 / 旧版分享的请求码
        if (requestCode == 10103 || requestCode == 10104 || requestCode == 11103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
            // -1 is Activity.RESULT_OK; only a successful result is also passed to
            // handleResultData.
            if (resultCode == -1) {
                Tencent.handleResultData(data, iUiListener);
            }
        }

    }

    @Override
    public void setShareInfo(ShareInfo shareInfo) {
        this.mShareInfo = shareInfo;
    }

    @Override
    public void setiNotSupportListener(INotSupportListener iNotSupportListener) {
        this.iNotSupportListener = iNotSupportListener;
    }

    public void setiUiListener(IUiListener iUiListener) {
        this.iUiListener = iUiListener;
    }

    @Override
    public void share(boolean isQZone, int shareType) {
        // Codes outside 1 to 5, such as the host's -1 default, match no case and do nothing.
        switch (shareType) {
            case IQQShare.QQTYPE_SHARE_TEXT:
                shareText(isQZone);
                break;
            case IQQShare.QQTYPE_SHARE_IMAGE:
                shareImage(isQZone);
                break;
            case IQQShare.QQTYPE_SHARE_MUSIC:
                shareMusic(isQZone);
                break;
            case IQQShare.QQTYPE_SHARE_VIDEO:
                shareVideo(isQZone);
                break;
            case IQQShare.QQTYPE_SHARE_WEB:
                shareWeb(isQZone);
                break;
        }
    }

    @Override
    public void shareText(boolean isQZone) {
        shareInvalid();
    }

    @Override
    public void shareWeb(final boolean isQZone) {
        // Web link share: title, summary and target URL are always set; how the image is attached
        // depends on the target and on whether an image URL exists.
        final Bundle params = new Bundle();
        String url = getImageUrl();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, mShareInfo.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, mShareInfo.getDesc());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mShareInfo.getShareUrl());
        // For QZone the image list key is always set, empty when there is no URL, so the thumbnail
        // fallback below still carries it.
        if (isQZone) {
            ArrayList<String> imageUrl = new ArrayList<>();
            if (!TextUtils.isEmpty(url)) {
                imageUrl.add(url);
            }
            params.putStringArrayList(QzoneShare.SHARE_TO_QZONE_KEY_IMAGE_URL, imageUrl);
        }

        // QZone with an image URL sends at once through the QZone entry with a one-item list,
        // skipping the thumbnail load.
        if (isQZone && !TextUtils.isEmpty(url)) {
            ArrayList<String> imageUrl = new ArrayList<>(1);
            imageUrl.add(url);
            params.putStringArrayList(QzoneShare.SHARE_TO_QZONE_KEY_IMAGE_URL, imageUrl);
            sendQzoneParams(params);
            return;
        }

        // Otherwise a thumbnail is loaded on a computation thread, capped at 100l * 1024 = 102400
        // bytes, and handled on the main thread; params is captured by both callbacks, which
        // complete it there.
        ShareInfoHelper.loadThumbFromShareInfo(mActivity, mShareInfo, -1, -1, 100l * 1024).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap o) throws Exception {
                // The bitmap is written to a temp file because the bundle takes a local path; this
                // success path always uses the QQ entry, with the ext flag choosing QZone
                // auto-open or hiding the QZone item.
                String localPath = ShareUtils.saveTempShareBitmap(mActivity, o);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, localPath);
                params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, isQZone ? QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN : QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                sendQQParams(params);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // If the thumbnail fails to load, the share still goes out without an image,
                // through the entry that matches the target.
                if (isQZone) {
                    sendQzoneParams(params);
                } else {
                    sendQQParams(params);
                }
            }
        });
    }

    @Override
    public void shareImage(boolean isQZone) {
        // Image share always goes through the QQ entry, with the ext flag selecting QZone
        // auto-open when isQZone is true.
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, isQZone ? QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN : QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
        // A local path is used directly; otherwise the bitmap is loaded in the background, load
        // errors are reported with the matching ShareType, and the result is saved to a temp file
        // before sending.
        if (!TextUtils.isEmpty(mShareInfo.getImagePath())) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, mShareInfo.getImagePath());
            sendQQParams(params);
        } else {
            ShareInfoHelper.loadBitmapFromShareInfo(mActivity, mShareInfo)
                    .doOnError(ShareResNotify.withNotifyError(mActivity, getShareType(isQZone)))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Bitmap>(mActivity) {
                        @Override
                        public void onNext(Bitmap bitmap) {
                            String path = ShareUtils.saveTempShareBitmap(mActivity, bitmap);
                            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
                            sendQQParams(params);
                        }
                    });
        }
    }

    /**
     * 其他类型的分享
     */
    public void shareInvalid() {
        // Used for text and video: shows a not-available toast and notifies the listener, which
        // lets the host finish.
        Toast.makeText(mActivity, "暂未开通该类型分享", Toast.LENGTH_SHORT).show();
        if (iNotSupportListener != null) {
            iNotSupportListener.onNotSupport();
        }
    }

    @Override
    public void shareVideo(boolean isQZone) {
        shareInvalid();
    }

    @Override
    public void shareMusic(boolean isQZone) {
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_AUDIO);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, mShareInfo.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, mShareInfo.getDesc());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mShareInfo.getShareUrl());
        // The image URL may be null when ShareInfo has no image source.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, getImageUrl());
        String flashUrl = mShareInfo.getAudioUrl();
        params.putString(QQShare.SHARE_TO_QQ_AUDIO_URL, flashUrl);
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, isQZone ? QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN : QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);

        // Unlike shareImage, which always uses the QQ entry, audio goes to the QZone entry
        // directly when isQZone is true.
        if (isQZone) {
            sendQzoneParams(params);
        } else {
            sendQQParams(params);
        }
    }
}

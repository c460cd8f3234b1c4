/*
 * Shows the share dialog and turns share-result broadcasts into IShareCallback calls. The
 * constructor clears saved share images and, for a LifecycleOwner context, unregisters the result
 * receiver on destroy; setiShareCallback registers it for Constant.RECEIVER_ACTION_SHARE. Picking
 * a target dismisses the dialog and starts the inherited wxShare or qqShare. close() also
 * unregisters, so the receiver lives from the first non-null callback until close or destroy.
 */
package com.talrelia.ckshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrelia.ckshare.intf.IShareCallback;
import com.talrelia.ckshare.view.OnShareChangeListener;
import com.talrelia.ckshare.view.ShareView;

/**
 * 分享弹窗及分享结果的接口回调处理
 */
public class ShareCore extends BaseShareCore {

    private IShareCallback iShareCallback;
    private CKShareReceiver shareReceiver;


    public ShareCore(Context context) {
        super(context);
        ShareUtils.clearTempShareImages(context);

        // Other contexts get no automatic unregistration, so close() is then the only path that
        // removes the receiver.
        if (context instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
            lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    if (shareReceiver != null) {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(shareReceiver);
                    }
                }
            });
        }


    }

    @Override
    public void close() {
        super.close();
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(shareReceiver);
        }
    }


    /********************  设置接口回调 *************************************/

    public void setiShareCallback(IShareCallback iShareCallback) {
        this.iShareCallback = iShareCallback;
        // Passing null keeps any existing registration but clears the callback, so later results
        // are dropped.
        if (iShareCallback != null) {
            if (shareReceiver == null) {
                // Made once and reused, so a later call after close registers the same receiver
                // again.
                shareReceiver = new CKShareReceiver();
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(shareReceiver, new IntentFilter(Constant.RECEIVER_ACTION_SHARE));
        }
    }

    /**************** 弹窗显示 ****************************************/

    @Override
    public void showShareDialog() {

        ShareView shareView = new ShareView(context);
        // Without shareInfo the view keeps its default share type.
        if (shareInfo != null) {
            shareView.setShareType(shareInfo.getShareType());
        }
        showShareDialog(shareView);
        shareView.setOnShareChangeListener(changeListener);
    }

    private OnShareChangeListener changeListener = new OnShareChangeListener() {
        @Override
        public void onChange(View v, int which) {

            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }

            // Codes 1 to 4 map to WeChat friend, WeChat moments and the two QQ modes; any other
            // code only dismisses the dialog. Case 1 reads shareInfo without a null check, so it
            // must be set before the dialog is shown.
            switch (which) {

                case 1://微信好友，设置了小程序信息时分享小程序
                    // Only both fields non-null choose the mini program; empty strings still count
                    // as set.
                    if (shareInfo.getMiniProgramPath() != null && shareInfo.getMiniProgramUserName() != null) {
                        wxShare(false, 6);
                    } else {
                        wxShare(false, 5);
                    }
                    break;
                case 2://微信朋友圈
                    wxShare(true, 5);
                    break;
                case 3://QQ
                    qqShare(false, 5);
                    break;
                case 4://QQ
                    qqShare(true, 5);
                    break;
            }
        }
    };

    /**************** 分享回调处理 ****************************************/

    /**
     * 分享结果回调
     */
    private class CKShareReceiver extends BroadcastReceiver {
        /**
         * State of the last accepted result, used to drop repeats; lastTime 0 means none has
         * arrived yet.
         */
        private long lastTime;
        private int lastErrorCode;
        private int lastShareType;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (Constant.RECEIVER_ACTION_SHARE.equalsIgnoreCase(action)) {
                    // A missing errorCode defaults to 1, which never reaches the callback but
                    // still updates the repeat state below.
                    int errorCode = intent.getIntExtra("errorCode", 1);
                    int shareType = intent.getIntExtra("shareType", 0);
                    //返回太过于频繁，去除重复返回数据
                    if (lastTime != 0 && lastErrorCode == errorCode && lastShareType == shareType && System.currentTimeMillis() - lastTime <= 2000) {
                        return;
                    }
                    lastTime = System.currentTimeMillis();
                    lastErrorCode = errorCode;
                    lastShareType = shareType;
                    if (errorCode != 1) {
                        if (iShareCallback != null) {
                            iShareCallback.callback(shareType, errorCode);
                        }
                    }
                }
            }
        }
    }
}

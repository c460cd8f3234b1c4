/*
 * Hosts a single QQ or QZone share in a short-lived activity. onCreate reads the app ID,
 * ShareInfo, target and content type from intent extras. It then registers itself as both the SDK
 * result listener and the not-support listener, and starts the share. SDK results return through
 * onActivityResult to the core, which calls onComplete, onError or onCancel; each sends a local
 * broadcast and closes the activity.
 */
package com.talrelia.ckshare.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrelia.ckshare.Constant;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.ShareUtils;
import com.talrelia.ckshare.intf.INotSupportListener;
import com.talrelia.ckshare.intf.IShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShareWindow extends Activity implements IUiListener, INotSupportListener {

    private QQShareCore qqShareCore;

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the close animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needed so that SDK results reach this activity's IUiListener callbacks.
        qqShareCore.handleResultData(requestCode, resultCode, data);
    }


    @Override
    public void onCancel() {
        // Cancel broadcasts errorCode -2, error sends -1 and completion sends 0; all three use
        // TYPE_SHARE_QQ, even for QZone.
        Intent intent = new Intent();
        intent.setAction(Constant.RECEIVER_ACTION_SHARE);
        intent.putExtra("errorCode", -2);
        intent.putExtra("shareType", IShareCallback.TYPE_SHARE_QQ);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void onComplete(Object o) {
        Intent intent = new Intent();
        intent.setAction(Constant.RECEIVER_ACTION_SHARE);
        intent.putExtra("errorCode", 0);
        intent.putExtra("shareType", IShareCallback.TYPE_SHARE_QQ);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ShareUtils.tintStatusBar(this);
        super.onCreate(savedInstanceState);
        String qqAppId = getIntent().getStringExtra("qqAppId");
        ShareInfo shareInfo = getIntent().getParcelableExtra("shareInfo");
        boolean isQZone = getIntent().getBooleanExtra("isQZone", false);
        // Defaults to -1 when absent, and the core ignores that value.
        int shareType = getIntent().getIntExtra("shareType", -1);

        qqShareCore = new QQShareCore(this, qqAppId);
        qqShareCore.setShareInfo(shareInfo);
        // Both listeners are set before share because the core reads them when it sends.
        qqShareCore.setiUiListener(this);
        qqShareCore.setiNotSupportListener(this);

        qqShareCore.share(isQZone, shareType);
    }

    @Override
    public void onError(UiError uiError) {
        Intent intent = new Intent();
        intent.setAction(Constant.RECEIVER_ACTION_SHARE);
        intent.putExtra("errorCode", -1);
        intent.putExtra("shareType", IShareCallback.TYPE_SHARE_QQ);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void onWarning(int i) {

    }

    @Override
    public void onNotSupport() {
        finish();
    }
}

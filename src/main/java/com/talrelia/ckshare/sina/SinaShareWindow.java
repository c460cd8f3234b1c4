/*
 * Activity that hosts one Weibo share: onCreate reads the sinaAppId, shareInfo and shareType
 * extras, wires a SinaShareCore with this activity as its response handler and not-supported
 * listener, and starts the share. Weibo results arrive through the launch intent or onNewIntent,
 * are turned into a local broadcast, and the activity then finishes without a transition
 * animation.
 */
package com.talrelia.ckshare.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrelia.ckshare.Constant;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.ShareUtils;
import com.talrelia.ckshare.intf.INotSupportListener;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class SinaShareWindow extends Activity implements INotSupportListener, IWeiboHandler.Response {

    private SinaShareCore sinaShareCore;
    private ShareInfo shareInfo;
    /**
     * Holds the delayed close from onActivityResult; onDestroy removes it so it cannot fire after
     * the activity is gone.
     */
    private Handler mHandler = new Handler();
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    private int count;

    /**
     * Skips finish when the activity is already finishing, for example after onResponse finished
     * it before the delayed close fires.
     */
    private void close() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is handed to the SDK, which reports back through onResponse.
        sinaShareCore.setSinaResponse(intent, this);
    }

    private void sendReceiver(int errCode) {
        Intent intent = new Intent();
        intent.setAction(Constant.RECEIVER_ACTION_SHARE);
        // The broadcast always carries shareType 3 together with the mapped error code.
        intent.putExtra("shareType", 3);
        intent.putExtra("errorCode", errCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 765, a cancel closes at once and any other result closes after a 1000
        // ms delay.
        if (requestCode == 765) {
            if (resultCode == RESULT_CANCELED) {//取消分享
                close();
            } else {
                mHandler.postDelayed(closeRunnable, 1000);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onNotSupport() {
        finish();
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Weibo 0 maps to 0, 1 to -2 and 2 to -1; the activity finishes in every case, even for a
        // null response.
        if (baseResponse != null) {
            // 微博返回码: 0 成功, 1 取消, 2 失败; 其他返回码不通知
            switch (baseResponse.errCode) {
                case 0:
                    sendReceiver(0);
                    break;
                case 1:
                    sendReceiver(-2);
                    break;
                case 2:
                    sendReceiver(-1);
                    break;
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ShareUtils.tintStatusBar(this);
        super.onCreate(savedInstanceState);

        String sinaAppId = getIntent().getStringExtra("sinaAppId");
        shareInfo = getIntent().getParcelableExtra("shareInfo");
        // A missing shareType defaults to -1, which share ignores, so nothing is sent and the
        // activity stays open.
        int shareType = getIntent().getIntExtra("shareType", -1);

        sinaShareCore = new SinaShareCore(this, sinaAppId);
        // Any Weibo response already in the launch intent is handled before the new share starts.
        sinaShareCore.setSinaResponse(getIntent(), this);
        sinaShareCore.setiNotSupportListener(this);
        sinaShareCore.setShareInfo(shareInfo);
        sinaShareCore.share(shareType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(closeRunnable);
    }
}

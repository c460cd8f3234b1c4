// Stand-in for the Weibo share SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK). The Weibo client
// is looked up on the device; a share goes to it as a plain SEND intent, and its answer comes back
// as the "_weibo_resp_errcode" extra of the intent that reopens the sharing activity.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public final class WeiboShareSDK {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String EXTRA_RESP_ERRCODE = "_weibo_resp_errcode";
    public static final String EXTRA_RESP_ERRMSG = "_weibo_resp_errstr";
    public static final String EXTRA_TRANSACTION = "_weibo_transaction";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new Api(context.getApplicationContext(), appKey);
    }

    private static final class Api implements IWeiboShareAPI {
        private final Context context;
        private final String appKey;
        private boolean registered;

        Api(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        /**
         * Registration is local: the app key is what the client would check.
         */
        @Override
        public boolean registerApp() {
            registered = !TextUtils.isEmpty(appKey);
            return registered;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return isWeiboAppInstalled();
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            if (!registered || request == null || request.multiMessage == null || !isWeiboAppInstalled()) {
                return false;
            }
            WeiboMultiMessage msg = request.multiMessage;
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
                    .putExtra(EXTRA_TRANSACTION, request.transaction);
            if (msg.imageObject != null && !TextUtils.isEmpty(msg.imageObject.imagePath)) {
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse(msg.imageObject.imagePath));
            } else {
                StringBuilder text = new StringBuilder();
                if (msg.textObject != null && msg.textObject.text != null) {
                    text.append(msg.textObject.text);
                }
                if (msg.mediaObject != null) {
                    if (msg.mediaObject.title != null) {
                        text.append(text.length() > 0 ? "\n" : "").append(msg.mediaObject.title);
                    }
                    if (msg.mediaObject.actionUrl != null) {
                        text.append(text.length() > 0 ? "\n" : "").append(msg.mediaObject.actionUrl);
                    }
                }
                intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
            }
            try {
                activity.startActivity(intent);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            if (intent == null || response == null || !intent.hasExtra(EXTRA_RESP_ERRCODE)) {
                return false;
            }
            BaseResponse resp = new BaseResponse();
            resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, 2);
            resp.errMsg = intent.getStringExtra(EXTRA_RESP_ERRMSG);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            response.onResponse(resp);
            return true;
        }
    }
}

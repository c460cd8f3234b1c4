/*
 * Reports share failures as local broadcasts with action Constant.RECEIVER_ACTION_SHARE, carrying
 * "errorCode" and "shareType" extras, so only receivers registered with LocalBroadcastManager in
 * this process see them. withNotifyError wraps this as an RxJava error consumer for share chains.
 */
package com.talrelia.ckshare.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrelia.ckshare.Constant;

import io.reactivex.functions.Consumer;

public class ShareResNotify {
    /**
     * 通知分享失败
     * @param context
     * @param shareType
     */
    public static void notifyFailed(Context context, int shareType) {
        // -1 is sent as the error code when the caller has none.
        notifyFailed(context, shareType, -1);
    }

    /**
     * 通知分享失败
     * @param context
     * @param shareType 分享平台
     * @param errorCode 分享错误码
     */
    public static void notifyFailed(Context context, int shareType, int errorCode) {
        Intent intent = new Intent();
        intent.setAction(Constant.RECEIVER_ACTION_SHARE);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("shareType", shareType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static Consumer<Throwable> withNotifyError(final Context context, final int shareType) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The Throwable is not inspected; a broadcast is sent only for an Activity that is
                // not finishing, so an application context or a closing activity sends nothing.
                if (context instanceof Activity && !((Activity)context).isFinishing()) {
                    notifyFailed(context, shareType);
                }
            }
        };
    }
}

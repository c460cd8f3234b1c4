package com.talrelia.cknetworking.socketmanager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.protocol.NotificationProtocol;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.tcp.channel.SocketDataReceiveListener;

/**
 * 把长连接推送（0003）转成应用内广播 {@link CKNetworking.Notify#ACTION_TCP_NOTIFY}，
 * 只有持有接收权限的接收者能收到；各业务按 notifyCode 取自己的消息。
 */
public class NotifyDispatchProxy implements SocketDataReceiveListener {

    private static final String TAG = "NotifyDispatchProxy";

    private final Context context;

    private final String receiverPermission;

    /**
     * @param receiverPermission 接收者须持有的权限，为空时用 {@link CKNetworking.Notify#PERMISSION_TCP_RECEIVER}
     */
    public NotifyDispatchProxy(Context context, String receiverPermission) {
        this.context = context;
        this.receiverPermission = TextUtils.isEmpty(receiverPermission)
                ? CKNetworking.Notify.PERMISSION_TCP_RECEIVER : receiverPermission;
    }

    @Override
    public void onDataReceive(Protocol protocol) {
        if (!(protocol instanceof NotificationProtocol)) {
            return;
        }
        NotificationProtocol notify = (NotificationProtocol) protocol;
        Logger.d(TAG, "dispatch notify code: " + notify.getNotifyCode());
        Intent intent = new Intent(CKNetworking.Notify.ACTION_TCP_NOTIFY);
        intent.setPackage(context.getPackageName());
        Long timestamp = notify.getTimestamp();
        intent.putExtra(CKNetworking.Notify.EXTRA_NOTIFY_TIMESTAMP, timestamp == null ? 0L : timestamp);
        intent.putExtra(CKNetworking.Notify.EXTRA_NOTIFY_USER_ID, notify.getUserId());
        intent.putExtra(CKNetworking.Notify.EXTRA_NOTIFY_BODY, notify.getContent());
        intent.putExtra(CKNetworking.Notify.EXTRA_NOTIFY_CODE, notify.getNotifyCode());
        context.sendBroadcast(intent, receiverPermission);
    }
}

// Stand-in for the sync service's uplink handler (com.alipay.mobile.rome.syncservice.up), not served
// here. An uplink message gets a message id and is kept (in memory) until the server acknowledges
// it or its sender cancels it; it goes up the link as the tree's up-message pb (opcode 2004: id,
// business, data, recipient) when the link is up, and every kept message goes again when the link
// comes back (startScanDatabaseAndParseMsg). A business's kept messages are sent again when it
// registers its send callback.
package com.alipay.mobile.rome.syncservice.up;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoUpMsg;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncUplinkHandler {
    public static final int OPCODE_UP_MSG = 2004;
    private static final SyncUplinkHandler INSTANCE = new SyncUplinkHandler();

    private final Map<String, Pending> pending = new ConcurrentHashMap<>();

    private static final class Pending {
        final SyncUpMessage message;
        final SyncUplinkCallbackType callbackType;
        final ISyncUpResp<?> response;

        Pending(SyncUpMessage message, SyncUplinkCallbackType callbackType, ISyncUpResp<?> response) {
            this.message = message;
            this.callbackType = callbackType;
            this.response = response;
        }
    }

    private SyncUplinkHandler() {
    }

    public static SyncUplinkHandler getInstance() {
        return INSTANCE;
    }

    public String sendSyncUplinkMsg(SyncUpMessage message, SyncUplinkCallbackType callbackType) {
        return queue(message, callbackType, null);
    }

    public <K> String sendSyncUplinkMsgWithResponse(SyncUpMessage message, ISyncUpResp<K> response) {
        return queue(message, SyncUplinkCallbackType.TYPE_NORMAL, response);
    }

    private String queue(SyncUpMessage message, SyncUplinkCallbackType callbackType, ISyncUpResp<?> response) {
        if (message == null || TextUtils.isEmpty(message.biz)) {
            LogUtils.w("SyncUplinkHandler", "uplink message without business: not sent");
            return null;
        }
        message.msgId = UUID.randomUUID().toString();
        pending.put(message.msgId, new Pending(message, callbackType, response));
        send(message);
        return message.msgId;
    }

    public void removeSyncUplinkMsg(String userId, String msgId, String appName) {
        Pending removed = msgId == null ? null : pending.get(msgId);
        if (removed != null && TextUtils.equals(removed.message.userId, userId)
                && TextUtils.equals(removed.message.appName == null ? "" : removed.message.appName, appName == null ? "" : appName)) {
            pending.remove(msgId);
        }
    }

    /** The server acknowledged an uplink message: it is no longer kept; a response callback is told. */
    @SuppressWarnings("unchecked")
    public <K> boolean onUplinkAcked(String msgId, K response) {
        Pending acked = msgId == null ? null : pending.remove(msgId);
        if (acked == null) {
            return false;
        }
        if (acked.response != null) {
            ((ISyncUpResp<K>) acked.response).onSyncUpResp(msgId, response);
        }
        return true;
    }

    public int getPendingCount() {
        return pending.size();
    }

    /** The link is (back) up: every kept message goes again. */
    public void startScanDatabaseAndParseMsg(int reason) {
        LogUtils.d("SyncUplinkHandler", "resend " + pending.size() + " kept uplink messages (" + reason + ")");
        for (Pending kept : pending.values()) {
            send(kept.message);
        }
    }

    public void startScanDatabaseAndDispatch(String bizName) {
        for (Pending kept : pending.values()) {
            if (TextUtils.equals(kept.message.biz, bizName)) {
                send(kept.message);
            }
        }
    }

    private static void send(SyncUpMessage message) {
        if (LinkManager.getImpl().getLinkState() != LinkState.CONNECTED) {
            return;
        }
        ProtoUpMsg up = new ProtoUpMsg();
        up.m_id = message.msgId;
        up.app_id = message.biz;
        up.payload = message.msgData == null ? "" : message.msgData;
        up.to_id = message.userId == null ? "" : message.userId;
        byte[] packet = PacketEncoder.encode(up, OPCODE_UP_MSG);
        if (LinkManager.getImpl().getLinkType() == LinkType.MMTP) {
            LinkServiceManagerHelper2.getInstance().sendPacketUplinkSync(packet);
        } else {
            LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(packet);
        }
    }
}

// Stand-in for the sync service's uplink handler (com.alipay.mobile.rome.syncservice.up), not served
// here. Its work runs on the sync send thread through the tree's SyncUplinkExecutorHelper. An uplink
// message gets a message id and is kept; it goes up the link as the tree's up-message pb (opcode 2004:
// id, business, data, recipient) while the link is up, else when the link comes back
// (startScanDatabaseAndParseMsg) or its business registers its send callback
// (startScanDatabaseAndDispatch), unless its sender cancels it first. The tree holds no uplink
// acknowledgement, so a message is done once sent; an ack, expiry or cancel of a kept one drops it.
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
import com.alipay.mobile.rome.syncservice.sync.model.SyncItem;
import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoUpMsg;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncUplinkHandler {
    public static final int OPCODE_UP_MSG = 2004;
    private static final SyncUplinkHandler INSTANCE = new SyncUplinkHandler();

    private final Map<String, SyncUpMessage> pending = new ConcurrentHashMap<>();
    private final SyncUplinkExecutorHelper executor = new SyncUplinkExecutorHelper(this);

    private SyncUplinkHandler() {
    }

    public static SyncUplinkHandler getInstance() {
        return INSTANCE;
    }

    public String sendSyncUplinkMsg(SyncUpMessage message, SyncUplinkCallbackType callbackType) {
        return post(message, callbackType, null);
    }

    public <K> String sendSyncUplinkMsgWithResponse(SyncUpMessage message, ISyncUpResp<K> response) {
        return post(message, SyncUplinkCallbackType.TYPE_NORMAL, response);
    }

    private <K> String post(SyncUpMessage message, SyncUplinkCallbackType callbackType, ISyncUpResp<K> response) {
        if (message == null || TextUtils.isEmpty(message.biz)) {
            LogUtils.w("SyncUplinkHandler", "uplink message without business: not sent");
            return null;
        }
        message.msgId = UUID.randomUUID().toString();
        executor.post(10, new SyncUpInfoWrapper<K>(message, callbackType, response));
        return message.msgId;
    }

    <K> void sendSyncUplinkMsg(SyncUpMessage message, SyncUplinkCallbackType callbackType, ISyncUpResp<K> response) {
        pending.put(message.msgId, message);
        doScanAndDispatch(message.biz);
    }

    public void removeSyncUplinkMsg(String userId, String msgId, String appName) {
        SyncUpMessage kept = msgId == null ? null : pending.get(msgId);
        if (kept != null && TextUtils.equals(kept.userId, userId)
                && TextUtils.equals(kept.appName == null ? "" : kept.appName, appName == null ? "" : appName)) {
            executor.post(5, new SyncItem(kept.biz, msgId, 0));
        }
    }

    /** The link is (back) up: every kept message goes. */
    public void startScanDatabaseAndParseMsg() {
        startScanDatabaseAndParseMsg(0);
    }

    public void startScanDatabaseAndParseMsg(int reason) {
        LogUtils.d("SyncUplinkHandler", "send " + pending.size() + " kept uplink messages (" + reason + ")");
        executor.post(2);
    }

    public void startScanDatabaseAndDispatch(String bizName) {
        executor.post(6, bizName);
    }

    void doScanAndParse() {
        doScanAndDispatch(null);
    }

    /** Sends the kept messages (of one business, or all) while the link is up. */
    void doScanAndDispatch(String bizName) {
        for (SyncUpMessage message : pending.values()) {
            if (bizName == null || TextUtils.equals(message.biz, bizName)) {
                doSendUplinkMsg(new SyncItem(message.biz, message.msgId, 0));
            }
        }
    }

    void doSendUplinkMsg(SyncItem item) {
        SyncUpMessage message = pending.get(item.id);
        if (message == null || LinkManager.getImpl().getLinkState() != LinkState.CONNECTED) {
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
        pending.remove(message.msgId);
    }

    void onSyncUplinkAckReceived(int code, List<SyncItem> items) {
        for (SyncItem item : items) {
            pending.remove(item.id);
        }
    }

    void onSyncUplinkExpired(SyncItem item) {
        pending.remove(item.id);
    }

    void onSyncUplinkCancelled(SyncItem item) {
        pending.remove(item.id);
    }

    void retrySendSyncUplinkMsg(SequenceKey key) {
        SyncUpMessage message = pending.get(key.msgId);
        if (message != null) {
            doSendUplinkMsg(new SyncItem(message.biz, key.msgId, 0));
        }
    }

    /** A kept message, by its id. */
    static final class SequenceKey {
        final String msgId;

        SequenceKey(String msgId) {
            this.msgId = msgId;
        }
    }
}

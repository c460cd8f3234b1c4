// Stand-in for the sync service's uplink handler (com.alipay.mobile.rome.syncservice.up), not served
// here. An uplink message gets a message id and goes up the link as the tree's up-message pb
// (opcode 2004: id, business, data, recipient). While the link is down it is kept (in memory) and
// goes when the link comes back (startScanDatabaseAndParseMsg) or its business registers its send
// callback, unless its sender cancels it first.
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

    private final Map<String, SyncUpMessage> pending = new ConcurrentHashMap<>();

    private SyncUplinkHandler() {
    }

    public static SyncUplinkHandler getInstance() {
        return INSTANCE;
    }

    public String sendSyncUplinkMsg(SyncUpMessage message, SyncUplinkCallbackType callbackType) {
        return queue(message);
    }

    public <K> String sendSyncUplinkMsgWithResponse(SyncUpMessage message, ISyncUpResp<K> response) {
        return queue(message);
    }

    private String queue(SyncUpMessage message) {
        if (message == null || TextUtils.isEmpty(message.biz)) {
            LogUtils.w("SyncUplinkHandler", "uplink message without business: not sent");
            return null;
        }
        message.msgId = UUID.randomUUID().toString();
        pending.put(message.msgId, message);
        sendKept(message.biz);
        return message.msgId;
    }

    public void removeSyncUplinkMsg(String userId, String msgId, String appName) {
        SyncUpMessage kept = msgId == null ? null : pending.get(msgId);
        if (kept != null && TextUtils.equals(kept.userId, userId)
                && TextUtils.equals(kept.appName == null ? "" : kept.appName, appName == null ? "" : appName)) {
            pending.remove(msgId);
        }
    }

    /** The link is (back) up: every kept message goes. */
    public void startScanDatabaseAndParseMsg() {
        startScanDatabaseAndParseMsg(0);
    }

    public void startScanDatabaseAndParseMsg(int reason) {
        LogUtils.d("SyncUplinkHandler", "send " + pending.size() + " kept uplink messages (" + reason + ")");
        sendKept(null);
    }

    public void startScanDatabaseAndDispatch(String bizName) {
        sendKept(bizName);
    }

    /** Sends the kept messages (of one business, or all) while the link is up. */
    private synchronized void sendKept(String bizName) {
        for (SyncUpMessage message : pending.values()) {
            if (LinkManager.getImpl().getLinkState() != LinkState.CONNECTED) {
                return;
            }
            if (bizName != null && !TextUtils.equals(message.biz, bizName)) {
                continue;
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
    }
}

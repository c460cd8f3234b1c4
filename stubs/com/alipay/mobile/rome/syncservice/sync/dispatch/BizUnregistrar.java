// Stand-in for the sync service's business hand-back steps (com.alipay.mobile.rome.syncservice.sync.dispatch),
// not served here. A business that gives up its callback gets none of the messages held for it. A
// business that reports a message or command received has taken it: its sync position moves to the
// one the id carries (a message id's first part, a command id's third part, comma-separated), and
// the server is told with a 2002 (the business's code and the new sync key). When the app changes
// region, the state kept for the old region (held messages, the businesses the server named) is
// dropped, and the new region's server is asked again (1001), which names the businesses anew.
package com.alipay.mobile.rome.syncservice.sync.dispatch;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.sync.BizSyncKeyManager;
import com.alipay.mobile.rome.syncservice.sync.dispatch.task.BizDispatchTask;
import com.alipay.mobile.rome.syncservice.sync.register.AppBizRegistry;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2002;

import java.util.Collections;

public final class BizUnregistrar {
    private BizUnregistrar() {
    }

    public static void unregister(String bizName) {
        LogUtils.i("BizUnregistrar", "unregister " + bizName);
        BizDispatchTask.drop(bizName);
    }

    public static void resetState() {
        BizDispatchTask.dropAll();
    }

    public static void unregisterAll() {
        AppBizRegistry.clear();
    }

    public static void reregisterAll() {
        LinkSyncManager2.getInstance().sendSync1001();
    }

    public static void dispatchMessage(SyncMessage message) {
        acknowledge(message.userId, message.biz, Long.parseLong(message.id.split(",")[0].trim()));
    }

    public static void dispatchCommand(SyncCommand command) {
        String[] parts = command.id.split(",");
        acknowledge(command.userId, command.biz, Long.parseLong(parts[parts.length > 2 ? 2 : 0].trim()));
    }

    private static void acknowledge(String userId, String biz, long syncKey) {
        String appName = LongLinkAppInfo.getInstance().getAppName();
        if (syncKey > BizSyncKeyManager.getInstance().getSyncKey(biz, userId, appName)) {
            BizSyncKeyManager.getInstance().setSyncKey(biz, syncKey, userId, appName);
        }
        ProtoBizSyncInfo info = new ProtoBizSyncInfo();
        info.biz_type = AppBizRegistry.get(appName).getBizCode(biz);
        info.biz_name = biz;
        info.sync_key = syncKey;
        ProtoSyncOpCode2002 ack = new ProtoSyncOpCode2002();
        ack.biz_sync_info = Collections.singletonList(info);
        byte[] packet = PacketEncoder.encode(ack, 2002);
        if (LinkManager.getImpl().getLinkType() == LinkType.MMTP) {
            LinkServiceManagerHelper2.getInstance().sendPacketUplinkSync(packet);
        } else {
            LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(packet);
        }
    }
}

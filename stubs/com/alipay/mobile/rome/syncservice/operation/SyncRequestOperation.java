// Stand-in base of the sync service's sync requests (1001, 3001, 3002; not served): the signed-in
// user, the app and every sync key the client holds (LinkSyncManager2's key map), so the server
// sends what is newer.
package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncKeyEntry;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode1001;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class SyncRequestOperation extends Operation {
    public byte[] buildData() {
        ProtoSyncOpCode1001 request = new ProtoSyncOpCode1001();
        request.principal_id = LongLinkAppInfo.getInstance().getUserId();
        request.app_name = LongLinkAppInfo.getInstance().getAppName();
        List<ProtoSyncKeyEntry> entries = new ArrayList<>();
        Map<String, String> keys = LinkSyncManager2.getInstance().collectSync1001Info();
        if (keys != null) {
            for (Map.Entry<String, String> key : keys.entrySet()) {
                ProtoSyncKeyEntry entry = new ProtoSyncKeyEntry();
                entry.key = key.getKey();
                entry.value = key.getValue();
                entries.add(entry);
            }
        }
        request.sync_keys = entries;
        return PacketEncoder.encode(request, getOpCode());
    }

    @Override
    public byte[] buildPayload() {
        byte[] packet = buildData();
        sendUplink(packet);
        return packet;
    }
}

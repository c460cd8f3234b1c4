// Stand-in for the sync service's 5001 operation (not served): reports the sync positions of
// businesses' messages (by name) for an operation code.
package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobile.rome.syncservice.sync.model.SyncItem;
import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode5001;

import java.util.ArrayList;
import java.util.List;

public class Operation5001 extends Operation {
    @Override
    protected int getOpCode() {
        return 5001;
    }

    /** Nothing is waiting: items are sent as they are given (sendItems). */
    @Override
    public byte[] buildPayload() {
        return null;
    }

    public void sendItems(int opCode, List<SyncItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        ProtoSyncOpCode5001 report = new ProtoSyncOpCode5001();
        report.op_code = opCode;
        report.biz_sync_info = new ArrayList<>();
        for (SyncItem item : items) {
            ProtoBizSyncInfo info = new ProtoBizSyncInfo();
            info.biz_name = item.biz;
            info.sync_key = item.syncKey;
            report.biz_sync_info.add(info);
        }
        sendUplink(PacketEncoder.encode(report, getOpCode()));
    }
}

// Stand-in for the sync service's 4001 operation (not served): reports a failure of the client
// (its context, the packet's sequence and id, the scene tags and the time it cost) to the server.
package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode4001;

public class Operation4001 extends Operation {
    @Override
    protected int getOpCode() {
        return 4001;
    }

    /** Nothing is waiting: reports are sent as they are made (sendReport). */
    @Override
    public byte[] buildPayload() {
        return null;
    }

    public static void sendReport(String requestContext, String pktSeq, String pktId, String tags, long costTime) {
        ProtoSyncOpCode4001 report = new ProtoSyncOpCode4001();
        report.request_context = requestContext;
        report.pkt_seq = pktSeq;
        report.pkt_id = pktId;
        report.tags = tags;
        report.cost_time = costTime;
        sendUplink(PacketEncoder.encode(report, 4001));
    }
}

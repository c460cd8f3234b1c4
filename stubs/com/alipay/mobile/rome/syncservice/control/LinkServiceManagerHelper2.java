// Stand-in for the sync service's helper of the combined (amnet/MMTP) link (not served): uplink
// packets and spanner data go to LongLinkManager2; direct data goes out as the SDK hands it on.
package com.alipay.mobile.rome.syncservice.control;

import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import java.util.HashMap;
import java.util.Map;

public final class LinkServiceManagerHelper2 {
    private static final LinkServiceManagerHelper2 INSTANCE = new LinkServiceManagerHelper2();

    public static LinkServiceManagerHelper2 getInstance() {
        return INSTANCE;
    }

    public void sendPacketUplinkSync(byte[] data) {
        LongLinkManager2.getInstance().sendPacketUplinkSync(data, new HashMap<String, String>(), null);
    }

    public void sendPacketUplinkSyncWithHeader(byte[] data, Map<String, String> header, Map<String, String> extHeader) {
        LongLinkManager2.getInstance().sendPacketUplinkSync(data, header, extHeader);
    }

    public void sendPacket2Spanner(byte[] data, Map<String, String> header) {
        LongLinkManager2.getInstance().sendPacket2Spanner(data, header);
    }

    public void processSyncDirectData(String data) {
        LongLinkManager2.getInstance().processSyncDirectData(data);
    }
}

// Stand-in for the sync service's packet serializer (com.alipay.mobile.rome.syncservice.protocol,
// not served): a pb message as a sync packet of its opcode (see util.PacketEncoder).
package com.alipay.mobile.rome.syncservice.protocol;

import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.squareup.wire.Message;

public final class SyncPacketSerializer {
    private SyncPacketSerializer() {
    }

    public static byte[] serialize(Message message, int opcode) {
        return PacketEncoder.encode(message, opcode);
    }
}

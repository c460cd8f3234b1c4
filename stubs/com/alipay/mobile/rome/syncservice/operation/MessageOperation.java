// Stand-in base of the sync service's operations that carry one business message (2003, 2004; not
// served): the message waits until the operation builds its packet, which then goes up the link.
package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.squareup.wire.Message;

abstract class MessageOperation extends Operation {
    private volatile Message pending;

    protected synchronized void send(Message message) {
        pending = message;
        send();
    }

    @Override
    public synchronized byte[] buildPayload() {
        if (pending == null) {
            return null;
        }
        byte[] packet = PacketEncoder.encode(pending, getOpCode());
        pending = null;
        sendUplink(packet);
        return packet;
    }
}

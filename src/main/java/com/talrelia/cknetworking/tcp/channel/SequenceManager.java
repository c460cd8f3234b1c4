package com.talrelia.cknetworking.tcp.channel;

import com.talrelia.cknetworking.protocol.SequenceProtocol;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 为需要自动生成序列号的包分配序列号，响应按序列号与请求对应。
 */
public final class SequenceManager {

    private static final SequenceManager INSTANCE = new SequenceManager();

    private final AtomicInteger sequence = new AtomicInteger(0);

    private SequenceManager() {
    }

    public static SequenceManager getInstance() {
        return INSTANCE;
    }

    /**
     * 只给还没有序列号（-1）的自动序列包分配，重发的包保持原序列号。序列号为正数，溢出后从 1 重新开始。
     */
    public void addSeqIfNeed(SequenceProtocol protocol) {
        if (protocol == null || !protocol.isNeedGenSequenceAuto() || protocol.getSequence() != -1) {
            return;
        }
        synchronized (protocol) {
            if (protocol.getSequence() == -1) {
                protocol.setSequence(next());
            }
        }
    }

    private int next() {
        while (true) {
            int current = sequence.get();
            int next = current == Integer.MAX_VALUE ? 1 : current + 1;
            if (sequence.compareAndSet(current, next)) {
                return next;
            }
        }
    }
}

// Stand-in for the sync service's downlink handler table (com.alipay.mobile.rome.syncservice.handler,
// not served): the handler of each downlink opcode (2001: sync data).
package com.alipay.mobile.rome.syncservice.handler;

import android.util.SparseArray;

public final class HandlerRegistry {
    private static final HandlerRegistry INSTANCE = new HandlerRegistry();

    private final SparseArray<RequestHandler> handlers = new SparseArray<>();

    private HandlerRegistry() {
        handlers.put(SyncDataHandler.OPCODE, new SyncDataHandler());
    }

    public static HandlerRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized RequestHandler getHandler(int opcode) {
        return handlers.get(opcode);
    }
}

package com.cytavel.sync.service;

import android.os.Bundle;

/**
 * 同步长连接状态变化
 */
public class SyncConnectionEvent {

    public enum Type {
        Unknown,
        Connecting,
        Connected,
        ConnectFailed,
        Disconnected
    }

    private final Type type;

    private final Bundle extras;

    public SyncConnectionEvent(Type type, Bundle extras) {
        this.type = type == null ? Type.Unknown : type;
        this.extras = extras;
    }

    public Type getType() {
        return type;
    }

    public Bundle getExtras() {
        return extras;
    }
}

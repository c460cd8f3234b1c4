package com.cytavel.sync.service;

/**
 * 同步长连接状态监听
 */
public interface SyncConnectListener {

    void onConnectionEvent(SyncConnectionEvent event);
}

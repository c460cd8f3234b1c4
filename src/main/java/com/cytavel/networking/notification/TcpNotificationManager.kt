package com.cytavel.networking.notification

// 定义 TcpNotificationManager 类
class TcpNotificationManager {

    /**
     * Does nothing; start and stop are empty.
     */
    fun start() {
    }

    fun stop() {
    }
}

package com.talrelia.cknetworking.tcp.channel;

import com.talrelia.cknetworking.protocol.Protocol;

/**
 * 长连接通道：发送队列与按命令码分发收到的包
 */
public interface ISocketChannel {

    /**
     * @param listenerKey 命令码，如 "0002"
     */
    void addDataReceiveListener(String listenerKey, SocketDataReceiveListener listener);

    void addRequest(Protocol protocol);

    void removeDataReceiveListener(SocketDataReceiveListener listener);

    void removeDataReceiveListenersByKey(String listenerKey);

    boolean removeRequest(Protocol protocol);

    /**
     * 立即写出；未连接时返回 false
     */
    boolean sendRequestSync(Protocol protocol) throws Exception;
}

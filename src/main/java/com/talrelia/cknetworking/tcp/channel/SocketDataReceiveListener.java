package com.talrelia.cknetworking.tcp.channel;

import com.talrelia.cknetworking.protocol.Protocol;

/**
 * 收到某一命令码的协议包
 */
public interface SocketDataReceiveListener {

    void onDataReceive(Protocol protocol);
}

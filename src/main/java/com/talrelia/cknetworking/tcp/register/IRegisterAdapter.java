package com.talrelia.cknetworking.tcp.register;

import com.talrelia.cknetworking.protocol.Protocol;

/**
 * 通道注册策略：最多尝试次数、每次等待应答的时间与注册包
 */
public interface IRegisterAdapter {

    int getMaxTryCount();

    long getRetryMilliseconds();

    Protocol createRegisterProtocol();
}

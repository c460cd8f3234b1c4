package com.talrelia.cknetworking.tcp.register;

import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.ProtocolFactory;

/**
 * 默认注册策略：用当前用户注册，最多 3 次，每次等应答 5 秒。
 */
public class RegisterAdapter implements IRegisterAdapter {

    public static final int MAX_TRY_COUNT = 3;
    public static final long RETRY_MILLISECONDS = 5 * 1000L;

    @Override
    public int getMaxTryCount() {
        return MAX_TRY_COUNT;
    }

    @Override
    public long getRetryMilliseconds() {
        return RETRY_MILLISECONDS;
    }

    @Override
    public Protocol createRegisterProtocol() {
        return ProtocolFactory.createRegister();
    }
}

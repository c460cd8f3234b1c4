package com.talrelia.cknetworking.tcp.heartbeat;

import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.ProtocolFactory;
import com.talrelia.cknetworking.tcp.heartbeat.state.HeartbeatStateMachine;
import com.talrelia.cknetworking.tcp.heartbeat.state.IHeartbeatState;

/**
 * 默认心跳策略：正常时每 60 秒一次；异常时每 10 秒一次（与每次心跳 10 秒的应答等待一致），
 * 以便尽快判断连接是否已断开。
 */
public class HeartBeatAdapter implements IHeartBeatAdapter {

    public static final long NORMAL_STEP = 60 * 1000L;
    public static final long ABNORMAL_STEP = 10 * 1000L;

    @Override
    public long getStepMilliseconds(IHeartbeatState state) {
        if (HeartbeatStateMachine.ABNORMAL_STATE.equals(state)) {
            return ABNORMAL_STEP;
        }
        return NORMAL_STEP;
    }

    @Override
    public Protocol createHeartBearProtocol() {
        return ProtocolFactory.createHeartBeat();
    }
}

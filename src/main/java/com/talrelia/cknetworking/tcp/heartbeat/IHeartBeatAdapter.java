package com.talrelia.cknetworking.tcp.heartbeat;

import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.tcp.heartbeat.state.IHeartbeatState;

/**
 * 心跳策略：每个状态下的心跳间隔与心跳包
 */
public interface IHeartBeatAdapter {

    long getStepMilliseconds(IHeartbeatState state);

    Protocol createHeartBearProtocol();
}

package com.talrelia.cknetworking.tcp.heartbeat.state;

/**
 * 心跳状态：一次心跳成功或失败后由状态决定是否切换
 */
public interface IHeartbeatState {

    void markFailed(HeartbeatStateMachine stateMachine);

    void markSuccess(HeartbeatStateMachine stateMachine);
}

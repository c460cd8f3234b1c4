package com.talrelia.cknetworking.tcp.heartbeat.state;

import com.talrelia.cknetworking.logger.Logger;

/**
 * 心跳失败的终态：连接将重建，迟到的结果不再改变状态，直到下次 initState。
 */
public class FailedState implements IHeartbeatState {

    private static final String TAG = "FailedState";

    @Override
    public void markFailed(HeartbeatStateMachine stateMachine) {
        Logger.d(TAG, "heart failed after channel failed, ignored");
    }

    @Override
    public void markSuccess(HeartbeatStateMachine stateMachine) {
        Logger.d(TAG, "heart success after channel failed, ignored");
    }
}

package com.talrelia.cknetworking.tcp.heartbeat.state;

import com.talrelia.cknetworking.logger.Logger;

/**
 * 正常状态：心跳成功保持不变，一次失败即进入异常状态（更密的心跳，连续失败再判定断开）。
 */
public class InitState implements IHeartbeatState {

    private static final String TAG = "InitState";

    @Override
    public void markFailed(HeartbeatStateMachine stateMachine) {
        Logger.d(TAG, "heart failed, turn abnormal");
        stateMachine.changeState(HeartbeatStateMachine.ABNORMAL_STATE);
    }

    @Override
    public void markSuccess(HeartbeatStateMachine stateMachine) {
        Logger.d(TAG, "heart success");
    }
}

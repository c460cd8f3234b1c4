/*
 * Counts failures while the heartbeat is abnormal: the third markFailed moves the machine to
 * FAILED_STATE, a success returns it to INIT_STATE, and both reset the count to zero.
 */
package com.talrelia.cknetworking.tcp.heartbeat.state;

import com.talrelia.cknetworking.logger.Logger;

/**
 * 不正常状态
 */
public class AbnormalState implements IHeartbeatState {
    private static final String TAG = "AbnormalState";

    private int failedCount = 0;

    @Override
    public void markFailed(HeartbeatStateMachine stateMachine) {
        failedCount++;
        Logger.d(TAG, "heart failed count: " + failedCount);

        if (failedCount >= 3) {
            stateMachine.changeState(HeartbeatStateMachine.FAILED_STATE);
            failedCount = 0;
        }
    }

    @Override
    public void markSuccess(HeartbeatStateMachine stateMachine) {
        stateMachine.changeState(HeartbeatStateMachine.INIT_STATE);
        failedCount = 0;
    }
}

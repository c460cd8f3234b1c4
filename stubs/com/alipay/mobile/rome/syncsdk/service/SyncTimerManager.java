// Stand-in for the sync SDK's link timers (mPaaS sync, not served): the delayed reconnect, the
// connect timeout (the attempt counts as failed: on the SDK's own link a reconnect is planned, on the
// combined MMTP link, which the network SDK keeps trying, the link state becomes CONNECT_FAILED), the
// SPDY wait and the heartbeat reply check, on the SDK's task executor.
package com.alipay.mobile.rome.syncsdk.service;

import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;

public final class SyncTimerManager {
    private static final SyncTimerManager INSTANCE = new SyncTimerManager();

    private final Runnable delayedConnect = new Runnable() {
        @Override
        public void run() {
            LongLinkService.getInstance().connect();
        }
    };
    private final Runnable connectTimeOut = new Runnable() {
        @Override
        public void run() {
            ReconnCtrl.addFailCount();
            if (LinkManager.getImpl().isLinkTypeMaintainInternal()) {
                LinkManager.getImpl().setLinkState(LinkState.CONNECT_FAILED);
                return;
            }
            LongLinkService.getInstance().disConnect();
            startDelayedConnectTimer(LongLinkConfig.getReconnectInterval());
        }
    };
    private final Runnable spdyWait = new Runnable() {
        @Override
        public void run() {
        }
    };
    private final Runnable heartBeatReplyCheck = new Runnable() {
        @Override
        public void run() {
            LongLinkService.getInstance().reconnect();
        }
    };

    public static SyncTimerManager getInstance() {
        return INSTANCE;
    }

    public void startDelayedConnectTimer(long delayMs) {
        SyncExecuteTask.remove(delayedConnect);
        SyncExecuteTask.submitDelayed(delayedConnect, delayMs);
    }

    public void startConnectTimeOutTimer() {
        startConnectTimeOutTimer(LongLinkConfig.getConnectTimeout());
    }

    public void startConnectTimeOutTimer(long delayMs) {
        SyncExecuteTask.remove(connectTimeOut);
        SyncExecuteTask.submitDelayed(connectTimeOut, delayMs);
    }

    public void stopConnectTimeOutTimer() {
        SyncExecuteTask.remove(connectTimeOut);
    }

    public void startSpdyWaitTimer(long delayMs) {
        SyncExecuteTask.remove(spdyWait);
        SyncExecuteTask.submitDelayed(spdyWait, delayMs);
    }

    public boolean isSpdyWaitTimerSubmitted() {
        return SyncExecuteTask.hasSubmitRunnable(spdyWait);
    }

    public void startHeartBeatReplyCheckTimer(long delayMs) {
        SyncExecuteTask.remove(heartBeatReplyCheck);
        SyncExecuteTask.submitDelayed(heartBeatReplyCheck, delayMs);
    }

    public void stopHeartBeatReplyCheckTimer() {
        SyncExecuteTask.remove(heartBeatReplyCheck);
    }

    public boolean isHeartBeatReplayCheckTimerSubmitted() {
        return SyncExecuteTask.hasSubmitRunnable(heartBeatReplyCheck);
    }

    public void clearAllTimers() {
        SyncExecuteTask.remove(delayedConnect);
        SyncExecuteTask.remove(connectTimeOut);
        SyncExecuteTask.remove(spdyWait);
        SyncExecuteTask.remove(heartBeatReplyCheck);
    }
}

/*
 * Drives the long-link connection lifecycle by turning requests to connect, bind, unbind,
 * heartbeat or send into Runnable tasks handed to SyncExecuteTask. It checks the connection state
 * kept in ConnStateFsm before doing so. Each task is built with this manager and can use the
 * shared fields: the current LinkConnection, the notifier, the protocol version and the
 * send/receive timestamps. The on*Sended and onRecv* callbacks move the state machine forward.
 * shouldSkipConnect holds the conditions under which no connect is attempted. Disconnecting clears
 * timers and pending tasks and then queues one reset task.
 */
package com.alipay.mobile.rome.syncsdk.service;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.connection.spdy.LinkConnection;
import com.alipay.mobile.rome.syncsdk.service.task.BindUserTask;
import com.alipay.mobile.rome.syncsdk.service.task.ConnectTask;
import com.alipay.mobile.rome.syncsdk.service.task.DisconnectTask;
import com.alipay.mobile.rome.syncsdk.service.task.HeartBeatTask;
import com.alipay.mobile.rome.syncsdk.service.task.RegisterTask;
import com.alipay.mobile.rome.syncsdk.service.task.ResetTask;
import com.alipay.mobile.rome.syncsdk.service.task.SendDefaultDataTask;
import com.alipay.mobile.rome.syncsdk.service.task.SendSyncDataTask;
import com.alipay.mobile.rome.syncsdk.service.task.UnBindUserTask;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.AppStatusUtils;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.NetInfoHelper;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;

public class ConnManager {
    /**
     * Every isConnected, isDeviceBinded and isUserBinded answer comes from this state machine, not
     * from the connection object.
     */
    private final ConnStateFsm connStateFsm;

    private final Context context;

    /**
     * 连接对象
     */
    private volatile LinkConnection connection;

    /**
     * 上次请求发送心跳的时间点
     */
    private volatile long lastSendHeartBeatTime;

    /**
     * 上次发送初始化包的时间点
     */
    private volatile long lastSendInitPacketTime;

    private volatile ILongLinkNotifier linkNotifier;

    /**
     * 当前协议的版本
     */
    private volatile int protocolVersion;

    /**
     * Built once in the constructor and reused, so the same Runnable instance can be passed to
     * SyncExecuteTask.remove and hasSubmitRunnable to find an earlier submission.
     */
    private final Runnable connectTask;
    private final Runnable resetTask;
    private final Runnable disconnectTask;
    private final Runnable registerTask;
    private final Runnable bindUserTask;
    private final Runnable heartBeatTask;
    private final Runnable unBindUserTask;

    /**
     * 上次接收数据包的时间点
     */
    private volatile long lastRecvPacketTime;


    /**
     * 上次接收心跳的时间点
     */
    private volatile long lastRecvHeartBeatTime;

    /**
     * 上次接收初始化回复包的时间点
     */
    private volatile long lastRecvInitReplyTime;

    public ConnManager() {
        LogUtils.i("ConnManager","ConnManager");
        this.context = AppContextHelper.getApplicationContext();
        this.connStateFsm = new ConnStateFsm();
        // Stays 4 until setProtocolVersion changes it.
        this.protocolVersion = 4;

        this.connectTask = new ConnectTask(this);
        this.resetTask = new ResetTask(this);
        this.disconnectTask = new DisconnectTask(this);
        this.registerTask = new RegisterTask(this);
        this.bindUserTask = new BindUserTask(this);

        this.heartBeatTask = new HeartBeatTask(this);
        this.unBindUserTask = new UnBindUserTask(this);
    }

    public void connect() {
        LogUtils.d("ConnManager","connect--running....");
        // The checks run in a fixed order: skip conditions, a pending SPDY wait timer, removal of
        // queued reset and connect tasks, and then a check for a connect task still reported as
        // submitted.
        if (shouldSkipConnect()) {
            return;
        }

        if (SyncTimerManager.getInstance().isSpdyWaitTimerSubmitted()) {
            LogUtils.w("ConnManager", "connect: [ isSpdyWaitTimerSubmitted=true ]");
            return;
        }

        // A queued reset is dropped so it does not run after this connect request.
        SyncExecuteTask.remove(resetTask);

        SyncExecuteTask.remove(connectTask);

        // If the connect task is still reported as submitted after the remove, a second connect is
        // not queued.
        if (SyncExecuteTask.hasSubmitRunnable(connectTask)) {
            LogUtils.w("ConnManager", "connect: [ the old task is running...]");
            return;
        }

        SyncExecuteTask.submit(connectTask);
    }

    public void disconnect() {
        LogUtils.d("ConnManager","disconnect");

        // 断开长连接任务提交给线程执行
        SyncExecuteTask.submit(disconnectTask);

        if ((LinkManager.getImpl().getType() == LinkType.SPDY) &&
                (AppStatusUtils.getCurrentAppStatus() == AppStatusUtils.AppStatus.BACKGROUND)) {
            LogUtils.d("ConnManager", "Don't disconnect[spdy][" +
                    AppStatusUtils.getCurrentAppStatus()+ "]");
            // 是Spdy长连接，并且在后台，不需要做这些操作
            return;
        }

        resetAllTasks();
    }

    /**
     * Behaves like disconnect, but always resets timers and tasks, with no SPDY background
     * exception.
     */
    public void disconnectByServerNotify() {
        LogUtils.d("ConnManager","disconnectByServerNotify");

        // 断开长连接任务提交给线程执行
        SyncExecuteTask.submit(disconnectTask);

        resetAllTasks();
    }

    public LinkConnection getConnection() {
        return connection;
    }

    public Context getContext() {
        return context;
    }

    public ConnStateFsm.State getCurrState() {
        return connStateFsm.getCurrState();
    }

    public long getLastRecvHeartBeatTime() {
        return lastRecvHeartBeatTime;
    }

    public long getLastRecvInitReplyTime() {
        return lastRecvInitReplyTime;
    }

    public long getLastRecvPacketTime() {
        return lastRecvPacketTime;
    }

    public long getLastSendHeartBeatTime() {
        return lastSendHeartBeatTime;
    }

    public long getLastSendInitPacketTime() {
        return lastSendInitPacketTime;
    }

    public ILongLinkNotifier getLinkNotifier() {
        return this.linkNotifier;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public boolean isConnected() {
        boolean connected = this.connStateFsm.isConnected();
        LogUtils.d("ConnManager","isConnected:"+connected);
        return connected;
    }

    public boolean isDeviceBinded() {
        boolean deviceBinded = this.connStateFsm.isDeviceBinded();
        LogUtils.d("ConnManager","isDeviceBinded:"+deviceBinded);
        return deviceBinded;
    }

    public boolean isUserBinded() {
        boolean userBinded = this.connStateFsm.isUserBinded();
        LogUtils.d("ConnManager","isUserBinded:"+userBinded);
        return userBinded;
    }

    public void onConnectSucceeded() {
        // 重置失败次数
        ReconnCtrl.resetFailCount();

        // 终止连接超时timer
        SyncTimerManager.getInstance().stopConnectTimeOutTimer();

        // 修改ConnState
        this.connStateFsm.onConnectSucceeded();

    }

    public void onDeviceBindSended() {
        this.connStateFsm.onDeviceBindSended();
    }

    public void onRecvRegisterReply() {
        // If the state machine throws on this reply, all timers are cleared, the link is dropped
        // and a new connect is scheduled after the configured reconnect interval.
        try {
            this.connStateFsm.onRecvRegisterReply();
            if (connStateFsm.isUserBinded()) {
                // Once the user is bound after registration, the recorded connect action is
                // cleared.
                ReconnCtrl.setConnAction("");
            }

        } catch (Exception e) {
            LogUtils.e("ConnManager", "onRecvRegisterReply[ Exception=" + e + " ]");
            SyncTimerManager.getInstance().clearAllTimers();
            disconnect();

            // 延迟后，再次尝试连接
            SyncTimerManager.getInstance().startDelayedConnectTimer(LongLinkConfig.getReconnectInterval());
        }
    }

    public void onRegisterSended() {
        this.connStateFsm.onRegisterSended();
    }

    public void onUserBindSended() {
        this.connStateFsm.onUserBindSended();
    }

    public void onUserUnBindSended() {
        this.connStateFsm.onUserUnBindSended();;
    }

    public void reconnect() {
        LogUtils.d("ConnManager","reconnect");

        // disconnect runs first and may queue a reset. Unlike connect, this path does not check
        // the SPDY wait timer or whether a connect task is still submitted.
        disconnect();

        if (shouldSkipConnect()) {
            return;
        }

        SyncExecuteTask.remove(connectTask);

        SyncExecuteTask.submit(connectTask);
    }

    public void sendBindUerPacket() {
        LogUtils.d("ConnManager","sendBindUerPacket");
        // When not connected, a disabled reconnect is enabled for one attempt through
        // setFailCountForOnceEnable and a connect is started; the bind itself is not queued here.
        if (!isConnected()) {
            if(!ReconnCtrl.isReconnEnable()) {
                ReconnCtrl.setFailCountForOnceEnable();
            }

            if (shouldSkipConnect()) {
                return;
            }

            connect();
            return;
        }
        SyncExecuteTask.remove(bindUserTask);

        SyncExecuteTask.submit(bindUserTask);
    }

    public void sendHeartBeatPacket() {
        LogUtils.d("ConnManager","sendHeartBeatPacket");
        if (!isConnected()) {
            return;
        }

        // No new heartbeat is queued while the reply-check timer for the previous one is still
        // pending.
        if (SyncTimerManager.getInstance().isHeartBeatReplayCheckTimerSubmitted()) {
            LogUtils.w("ConnManager", "sendHeartBeatPacket: [ wait heartbeat reply ] ");
            return;
        }

        SyncExecuteTask.remove(heartBeatTask);

        SyncExecuteTask.submit(heartBeatTask);
    }

    public void sendLinkDefaultData(final String data) {
        // When disconnected, the data is not queued: only a delayed connect timer is started, so
        // the caller's data is dropped.
        if (!isConnected()) {
            LogUtils.w("ConnManager", "sendLinkDefaultData[ isConnected=false ]");
            if(!ReconnCtrl.isReconnEnable()) {
                ReconnCtrl.setFailCountForOnceEnable();
            }

            if (shouldSkipConnect()) {
                return;
            }

            //启动连接定时器
            SyncTimerManager.getInstance().startDelayedConnectTimer(LongLinkConfig.getReconnectInterval());
            return;
        }
        // Each send gets a new task carrying its own data, so there is no remove before submit as
        // with the shared tasks.
        SyncExecuteTask.submit(new SendDefaultDataTask(this, data));
    }

    public void sendLinkSyncData(final byte[] data) {
        // Follows the same rules as sendLinkDefaultData, but for binary sync data.
        if (!isConnected()) {
            LogUtils.w("ConnManager", "sendLinkSyncData[ isConnected=false ]");
            if(!ReconnCtrl.isReconnEnable()) {
                ReconnCtrl.setFailCountForOnceEnable();
            }

            if (shouldSkipConnect()) {
                return;
            }

            //启动连接定时器
            SyncTimerManager.getInstance().startDelayedConnectTimer(LongLinkConfig.getReconnectInterval());
            return;
        }
        SyncExecuteTask.submit(new SendSyncDataTask(this, data));
    }

    public void sendRegisterPacket() {
        LogUtils.d("ConnManager","sendRegisterPacket");
        // A disconnected link makes this return without starting a connect, unlike the bind and
        // unbind paths.
        if (!isConnected()) {
            return;
        }

        SyncExecuteTask.remove(registerTask);

        SyncExecuteTask.submit(registerTask);
    }

    public void sendUnBindUerPacket() {
        LogUtils.d("ConnManager","sendUnBindUerPacket");
        // Follows the same flow as sendBindUerPacket: when disconnected it starts a connect and
        // does not queue the unbind.
        if (!isConnected()) {
            if(!ReconnCtrl.isReconnEnable()) {
                ReconnCtrl.setFailCountForOnceEnable();
            }

            if (shouldSkipConnect()) {
                return;
            }

            connect();
            return;
        }

        SyncExecuteTask.remove(unBindUserTask);

        SyncExecuteTask.submit(unBindUserTask);
    }

    public void setConnection(LinkConnection connection) {
        this.connection = connection;
    }

    public void setLastRecvHeartBeatTime(long lastRecvHeartBeatTime) {
        this.lastRecvHeartBeatTime = lastRecvHeartBeatTime;
    }

    public void setLastRecvInitReplyTime(long lastRecvInitReplyTime) {
        this.lastRecvInitReplyTime = lastRecvInitReplyTime;
    }

    public void setLastRecvPacketTime(long lastRecvPacketTime) {
        this.lastRecvPacketTime = lastRecvPacketTime;
    }

    public void setLastSendHeartBeatTime(long lastSendHeartBeatTime) {
        this.lastSendHeartBeatTime = lastSendHeartBeatTime;
    }

    public void setLastSendInitPacketTime(long lastSendInitPacketTime) {
        this.lastSendInitPacketTime = lastSendInitPacketTime;
    }

    public void setLinkNotifier(ILongLinkNotifier linkNotifier) {
        this.linkNotifier = linkNotifier;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void toInitState() {
        this.connStateFsm.toInitState();
    }

    private boolean isNetAvailable() {
        return NetInfoHelper.isNetAvailable(this.context);
    }

    private boolean shouldSkipConnect() {
        // A link type maintained internally skips connecting with no log. Otherwise the first
        // matching reason among forced stop, reconnect disabled and no network is logged, and true
        // is returned.
        if (LinkManager.getImpl().isLinkTypeMaintainInternal()) {
            return true;
        }

        String logPrefix = null;

        // 1, 是否需要强制终止连接
        if (ReconnCtrl.isForceStopped()) {
            logPrefix = "checkCanConnect: [ isForceStopped=true ] ";

        // 2, 是否需要重连
        } else if (!ReconnCtrl.isReconnEnable()) {
            logPrefix = "checkCanConnect: [ isReconnEnable=false ] ";

        // 3, 网络是否可用
        } else if (!isNetAvailable()) {
            logPrefix = "checkCanConnect: [ isNetAvailable=false ] ";
        }

        if(logPrefix != null) {
            LogUtils.w("ConnManager", logPrefix);
            return true;
        }

        return false;
    }

    private void resetAllTasks() {
        SyncTimerManager.getInstance().clearAllTimers();

        // Every pending reusable task is removed. disconnectTask is left alone because callers
        // have just submitted it.
        SyncExecuteTask.remove(connectTask);
        SyncExecuteTask.remove(registerTask);
        SyncExecuteTask.remove(heartBeatTask);
        SyncExecuteTask.remove(bindUserTask);
        SyncExecuteTask.remove(unBindUserTask);

        // Removing before resubmitting leaves the reset task queued once, even if an earlier reset
        // was still pending.
        SyncExecuteTask.remove(resetTask);
        SyncExecuteTask.submit(resetTask);
    }
}

/*
 * Process-wide singleton that passes connect, disconnect, send and user-change requests to a
 * single ConnManager. Several entry points reset ReconnCtrl's fail count before acting.
 * connManager is null when its construction failed or after onDestroy. Most methods then do
 * nothing, while getConnManager and setLongLinkNotifier build a new one.
 */
package com.alipay.mobile.rome.syncsdk.service;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

/**
 * 功能： LongLink后台服务对象
 */
public final class LongLinkService {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile LongLinkService instance;

    private ConnManager connManager = null;

    //构造函数
    private LongLinkService() {
        // A Throwable is caught so the singleton is still created, with a null connManager.
        try {
            this.connManager = new ConnManager();
        } catch (Throwable e) {
            LogUtils.w("LongLinkService", "onCreate for new object: ConnManager[+" + e + "]");
        }
    }

    public static LongLinkService getInstance() {
        if (null == instance) {
            synchronized (LongLinkService.class) {
                if (null == instance) {
                    instance = new LongLinkService();
                }
            }
        }
        return instance;
    }

    public final void connect() {
        ReconnCtrl.resetFailCount();
        // A connect is requested only when the link is not already connected.
        if (connManager != null && !connManager.isConnected()) {
            connManager.connect();
        }
    }

    public final void disConnect() {
        ReconnCtrl.resetFailCount();
        if (connManager != null) {
            connManager.disconnect();
        }
    }

    public final ConnManager getConnManager() {
        if (this.connManager == null) {
            this.connManager = new ConnManager();
        }
        return this.connManager;
    }

    public final void initConnect() {
        if (connManager != null) {
            connManager.toInitState();
        }
    }

    public final boolean isConnected() {
        if (connManager == null) {
            return false;
        }
        return connManager.isConnected();
    }

    public final void onDestroy() {
        LogUtils.i("LongLinkService","onDestroy");
        ReconnCtrl.resetFailCount();
        if (connManager != null) {
            connManager.disconnect();
        }
        // Cleared after disconnecting; a later getConnManager or setLongLinkNotifier builds a
        // fresh manager.
        this.connManager = null;
    }

    public final void reconnect() {
        ReconnCtrl.resetFailCount();
        // Timers are cleared before the manager disconnects and connects again.
        SyncTimerManager.getInstance().clearAllTimers();
        if(this.connManager != null) {
            this.connManager.reconnect();
        }
    }

    public final void sendPacketUplink(String data) {
        LogUtils.i("LongLinkService","sendPacketUplink[ data="+data+" ]");

        // String uplink data is dropped when no user id is set; the binary path below has no such
        // check.
        if(TextUtils.isEmpty(LongLinkAppInfo.getInstance().getUserId())) {
            LogUtils.w("LongLinkService","sendPacketUplink: [ userId=null or empty ] ");
            return;
        }

        if (connManager != null) {
            connManager.sendLinkDefaultData(data);
        }
    }

    public final void sendPacketUplinkSync(byte[] data) {
        if (connManager != null) {
            connManager.sendLinkSyncData(data); //直接发送二进制数据
        }
    }

    public final void setLongLinkNotifier(ILongLinkNotifier linkNotifier) {
        LogUtils.d("LongLinkService","setLongLinkNotifier");
        if (this.connManager == null) {
            this.connManager = new ConnManager();
        }
        this.connManager.setLinkNotifier(linkNotifier);
    }

    public final void setUserInfoChanged(String userId, String authCode) {
        // 重置失败次数
        ReconnCtrl.resetFailCount();

        LogUtils.i("LongLinkService", "setUserInfoChanged");

        if (this.connManager == null) {
            return;
        }

        // 当前用户绑定了，要解除绑定
        if (connManager.isUserBinded()) {
            this.connManager.sendUnBindUerPacket();

        // 设备已经绑定了，发送绑定包
        } else if (ConnStateFsm.State.DEVICE_BINDED == connManager.getCurrState()) {
            this.connManager.sendBindUerPacket();
        }
    }

}

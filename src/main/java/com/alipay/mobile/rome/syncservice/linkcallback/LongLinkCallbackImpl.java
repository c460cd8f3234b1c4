/*
 * Callback for the link layer that routes its events into sync. Link states become SyncState
 * values stored in SyncStateManager; device bind, registration and user bind trigger sync commands
 * through LinkSyncManager2, and the last two also start the uplink database scan. Incoming packets
 * go to SyncMsgReceiver2 or SyncMsgReceiverDirect. Tunnel switches go through LongLinkEventHandle,
 * then the link is restarted after a short delay.
 */
package com.alipay.mobile.rome.syncservice.linkcallback;

import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.syncsdk.ILongLinkCallBack;
import com.alipay.mobile.rome.syncsdk.LongLinkServiceManager;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobile.rome.syncservice.event.LongLinkEventHandle;
import com.alipay.mobile.rome.syncservice.statesync.SyncStateManager;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.sync2.receive.SyncMsgReceiver2;
import com.alipay.mobile.rome.syncservice.sync2.receive.SyncMsgReceiverDirect;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkHandler;

/**
 * Implementation of {@link ILongLinkCallBack}.
 */
public class LongLinkCallbackImpl implements ILongLinkCallBack {

    /**
     * Each of the four listed LinkState values maps to the SyncState of the same name; any other
     * value leaves state null, and that null is still stored.
     */
    public void onLinkState(LinkState linkState) {
        ISyncStateCallback.SyncState state = null;
        switch (linkState) {
            case CONNECTING: {
                state = ISyncStateCallback.SyncState.CONNECTING;
                break;
            }
            case CONNECTED: {
                state = ISyncStateCallback.SyncState.CONNECTED;
                break;
            }
            case CONNECT_FAILED: {
                state = ISyncStateCallback.SyncState.CONNECT_FAILED;
                break;
            }
            case NOT_AVAILABLE: {
                state = ISyncStateCallback.SyncState.NOT_AVAILABLE;
                break;
            }
        }
        SyncStateManager.setSyncState(state);
    }

    public void onLongLinkDeviceBinded() {
        // Device binding sends only sync 1001; registration also starts the uplink scan.
        LinkSyncManager2.getInstance().sendSync1001();
    }

    public void onLongLinkRegistered() {
        LogUtils.i("LongLinkCallbackImpl", "onLongLinkRegistered");
        LinkSyncManager2.getInstance().sendSync1001();
        SyncUplinkHandler.getInstance().startScanDatabaseAndParseMsg();
    }

    public void onLongLinkUserBinded() {
        // User binding sends sync 3001 instead of 1001, then scans the uplink database.
        LinkSyncManager2.getInstance().sendSync3001();
        SyncUplinkHandler.getInstance().startScanDatabaseAndParseMsg();
    }

    public void onReceiveDirectData(byte[] bytes) {
        SyncMsgReceiverDirect.getInstance();
        SyncMsgReceiverDirect.recvDirectMsg(bytes);
    }

    public void processPacketSync(byte[] bytes) {
        SyncMsgReceiver2.getInstance().recvLonglinkMsg(bytes);
    }

    @Override public void onTunnelSwitch() {
        LongLinkEventHandle.getInstance().tunnelSwitch();
    }

    @Override public void afterTunnelSwitch() {
        // Records "switch" as the reconnect reason before the link is restarted.
        ReconnCtrl.setConnAction("switch");
        // After 100 ms the link is started first and user info refreshed second, so the refreshed
        // ids go to the restarted link.
        SyncExecuteTask.submitDelayed(new Runnable() {
            @Override public void run() {
                LongLinkServiceManager manager = LongLinkServiceManager.getInstance(AppContextHelper.getApplicationContext());
                manager.startLink();
                LongLinkEventHandle.getInstance().refreshUserInfo();
            }
        }, 100);
    }

    @Override public String queryUserId() {
        // The user id comes from PacketEncoder.
        return PacketEncoder.getUserId();
    }
}

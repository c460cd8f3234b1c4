/*
 * Callback for the second link implementation that routes its events into sync, with a lock to let
 * tunnel-switch handling wait for the new link. onLinkState stores the mapped SyncState and, on
 * CONNECTED, wakes any thread waiting on lock. afterTunnelSwitch starts a thread that waits up to
 * 30 s for that wake-up unless the state is already CONNECTED. That thread then re-applies the
 * current user and session through LongLinkControlCenter2. The other methods forward packets to
 * the receivers and pass sync data, old versions, short-link mode and the dynamic business switch
 * to sync components.
 */
package com.alipay.mobile.rome.syncservice.linkcallback;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.syncservice.SyncHandler;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.zlink2.ILongLinkCallBack2;
import com.alipay.mobile.rome.syncservice.control.LongLinkControlCenter2;
import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobile.rome.syncservice.event.LongLinkEventHandle;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.statesync.SyncStateManager;
import com.alipay.mobile.rome.syncservice.sync.register.AppBizRegistry;
import com.alipay.mobile.rome.syncservice.sync.register.BizNameRegistry;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.sync2.receive.SyncMsgReceiver2;
import com.alipay.mobile.rome.syncservice.sync2.receive.SyncMsgReceiverDirect;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkHandler;

import java.util.Map;

public class LongLinkCallbackImpl2 implements ILongLinkCallBack2 {
    /**
     * Monitor shared by the waiting thread in afterTunnelSwitch and wakeWaiters.
     */
    private final Object lock = new Object();

    @Override
    public void onLinkState(LinkState linkState) {
        ISyncStateCallback.SyncState state = null;
        switch (linkState) {
            case CONNECTING: {
                state = ISyncStateCallback.SyncState.CONNECTING;
                break;
            }
            case CONNECTED: {
                state = ISyncStateCallback.SyncState.CONNECTED;
                // wake up waiting thread
                wakeWaiters();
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

    @Override
    public void onLinkOk() {
        // Sync 1001 is sent here only when init merge is off; collectInitMergeInfo below returns
        // the 1001 info.
        if (!SyncConfigStrategy.isInitMergeOpened()) {
            SyncFastDiagnose.addTraceIdAndType("1001", "cmd");
            LinkSyncManager2.getInstance().sendSync1001();
        }
        SyncUplinkHandler.getInstance().startScanDatabaseAndParseMsg(1);
    }

    @Override
    public void processPacketSync(byte[] bytes, String traceId) {
        // Packets are tagged with the mmtp data source and the link's trace id.
        SyncMsgReceiver2.getInstance().recvSyncMsg(bytes, DownstreamDataRequest.DataSource.mmtp, null, traceId);
    }

    @Override
    public void processPacketSyncDirect(byte[] bytes) {
        SyncMsgReceiverDirect.getInstance();
        // recvDirectMsg is static and takes the raw bytes unchanged.
        SyncMsgReceiverDirect.recvDirectMsg(bytes);
    }

    @Override
    public void onTunnelSwitch() {
        LongLinkEventHandle.getInstance().tunnelSwitch();
    }

    @Override
    public void afterTunnelSwitch() {
        // wait (at most 30s) until the link is connected, then re-apply the current user info
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the link is already connected the thread skips the wait.
                if (SyncStateManager.getSyncState() != ISyncStateCallback.SyncState.CONNECTED) {
                    synchronized (lock) {
                        try {
                            LogUtils.d("LongLinkCallbackImpl2", "wait lock");
                            // Waits 30 * 1000 ms = 30 s at most; after a timeout or an interrupt,
                            // which is only logged, it still goes on to the user info step.
                            lock.wait(30 * 1000);
                        } catch (InterruptedException e) {
                            LogUtils.e("LongLinkCallbackImpl2", "wait InterruptedException");
                        }
                    }
                }
                synchronized (this) {
                    String curUserId = LongLinkAppInfo.getInstance().getUserId();
                    String curSessionId = LongLinkAppInfo.getInstance().getSessionId();
                    // Both ids must be non-empty; with no signed-in user nothing is re-applied.
                    if (!TextUtils.isEmpty(curUserId) && !TextUtils.isEmpty(curSessionId)) {
                    	LongLinkControlCenter2.getInstance().setUserInfoChanged(curUserId , curSessionId);
                    }
                }
            }
        }).start();
    }

    private void wakeWaiters() {
        synchronized (lock) {
            // notifyAll wakes every thread waiting on lock, so each pending tunnel-switch thread
            // continues.
            lock.notifyAll();
        }
    }

    @Override
    public String queryUserId() {
        return PacketEncoder.getUserId();
    }

    @Override
    public Map<String, String> collectInitMergeInfo() {
        // Returns the same map LinkSyncManager2 builds for sync 1001.
        return LinkSyncManager2.getInstance().collectSync1001Info();
    }

    @Override
    public void collectOldVersion(Map<String, String> extInfo) {
        SyncHandler.getInstance();
        // collectOldVersion is static, so extInfo is filled through the class.
        SyncHandler.collectOldVersion(extInfo);
    }

    @Override
    public void openShortLinkMode() {
        // Switching to short-link mode is signalled by sending sync 6001.
        LinkSyncManager2.getInstance().sendSync6001();
    }

    @Override
    public void dynamicBizConfigSwitchChanged(boolean isEnabled) {
        String appKey = LongLinkAppInfo.getInstance().getAppName();
        // The registry is looked up by the current app name, and the switch value is stored on it.
        BizNameRegistry registry = AppBizRegistry.get(appKey);
        registry.setDynamicBizConfigSwitch(isEnabled);
    }
}

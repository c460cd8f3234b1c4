/*
 * Receives link-layer events from the network adapter and turns them into sync SDK state and
 * calls. Incoming packets are queued on the receive executor, mark the link CONNECTED, and are
 * routed by channel to LongLinkManager2. Adapter state codes are mapped onto LinkState, and
 * reaching the established state starts an asynchronous link-ok notification that stops the
 * connect timeout timer. Other hooks fill channel parameter maps, record connection timings and
 * panics, and switch short-link mode. All work is done in static methods that share LinkManager
 * state; the singleton instance carries no state.
 */
package com.alipay.mobile.rome.syncsdk.zlink2.adaptor;

import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.Merge3001Config;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.constant.LinkConstants;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.store.SyncStoreManager;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import java.util.HashMap;
import java.util.Map;

public class AmnetCallbackImpl {
    private static final String TAG = "AmnetCallbackImpl";

    /**
     * Returns null when the map is null or empty; otherwise it returns the TRACEID header, which
     * may also be null.
     */
    private static String extractTraceId(Map<String, String> headMap) {
        return headMap == null || headMap.isEmpty() ? null : headMap.get("TRACEID");
    }

    /**
     * Carries one received packet from the adapter's thread onto the receive executor, so parsing
     * and callbacks do not run on the network thread.
     */
    static class AcceptedDataEventRunnable implements Runnable {
        final byte channel;
        final Map<String, String> headers;
        final byte[] data;
        final double readTiming;

        public AcceptedDataEventRunnable(byte ch, Map<String, String> head, byte[] bt, double timming) {
            channel = ch;
            headers = head;
            data = bt;
            readTiming = timming;
        }

        @Override
        public void run() {
            // Monitoring has its own try block, so a failure while recording stats is reported
            // with scene 3103 and the packet is still handled afterwards.
            try {
                MonitorSyncLink.monitors("MMTP_ACCEPTER_DATA", " channel=" + channel,
                        " data len=" + data.length, "readTiming=" + readTiming, MonitorSyncLink
                                .createNetAppStatMap());
            } catch (Throwable th) {
                LogUtils.e(TAG, "onAcceptedDataEvent...e=" + th);
                LongLinkManager2.getInstance().reportException(th + "..", "3103");
            }

            handleAcceptedData(channel, headers, data); // 处理消息
        }

    }

    public static void onAcceptedDataEvent(byte channel, Map<String, String> headers, byte[] data,
                                            double readTiming) {
        // A null packet is dropped before queuing, which lets the runnable read data.length
        // without a check.
        if (data == null) {
            return;
        }
        try {
            // If the executor refuses the task or throws, the packet is lost and the failure is
            // reported with scene 3103.
            SyncExecutors.getImpl().getReceiveExecutor().execute(
                    new AcceptedDataEventRunnable(channel, headers, data, readTiming));
        } catch (Throwable th) {
            LogUtils.e(TAG, "onAcceptedDataEvent...e=" + th);
            LongLinkManager2.getInstance().reportException(String.valueOf(th), "3103");
        }
    }

    /**
     * 按通道分发收到的数据：2为同步消息，3为透传推送
     */
    private static void handleAcceptedData(byte channel, Map<String, String> head, byte[] recData) {
        try {
            // Any accepted packet counts as proof that the link is up, whatever its channel. The
            // link is therefore marked CONNECTED here even if no established state change was
            // seen.
            LinkConstants.IS_ACCEPT_DATA = true;
            LinkManager.getImpl().setLinkState(LinkState.CONNECTED);
            SyncStoreManager.getInstance().onDataReceived();

            // The TRACEID header value is what is passed on as the priority argument of
            // onReceiveData.
            String priority = extractTraceId(head);
            SyncFastDiagnose.addTraceIdAndType(priority, "down", true);
            if (2 == channel) {
                // The limit is 10240 * 1024 = 10,485,760 bytes. For example, a 10,485,761-byte
                // sync packet is logged, counted as exceedPacketSize and dropped.
                int maxsize = 10240 * 1024;
                if (recData.length > maxsize) {
                    LogUtils.e(TAG, "onAcceptedDataEvent: [ data exceed max size ][ channel=" + channel +
                            " ][ data len=" + recData.length + " ]");
                    SyncFastDiagnose.doMonitorByThreadId("exceedPacketSize"//
                            , "length"//
                            , Integer.toString(recData.length));
                    return;
                }

                LongLinkManager2.getInstance().onReceiveData(recData, priority);
            } else if (3 == channel) {
                LongLinkManager2.getInstance().onReceiveDirectData(recData);
            }
            return;
        } catch (Throwable e) {
            LogUtils.e(TAG, "onAcceptedDataEvent: [ TException=" + e + " ]");
            LongLinkManager2.getInstance().reportException(String.valueOf(e), "3015");
            SyncFastDiagnose.doMonitor("down"//
                    , extractTraceId(head)//
                    , "tackleError"//
                    , String.valueOf(e)//
                    , e.toString());
        }
    }

    /**
     * It is synchronized so that concurrent adapter notifications apply their state mappings one
     * at a time. Only an MMTP link is tracked here; for any other link type the call does nothing.
     */
    public static synchronized void change(final int val) {
        try {
            final LinkType tyep = LinkManager.getImpl().getLinkType();
            if (tyep != LinkType.MMTP) {
                LogUtils.i(TAG, "change: [ state=" + val + " ] [ link is ssl, so return ]");
                return;
            }
            LogUtils.i(TAG, "change: [ state=" + val + " ]");
            // Codes not matched below leave the current state unchanged, because it is written
            // back as read.
            LinkState tmpState = LinkManager.getImpl().getLinkState();
            if (val == AmnetAdapterService.LinkConstant.STATE_LINKING) {
                tmpState = LinkState.CONNECTING;
                SyncTimerManager.getInstance().startConnectTimeOutTimer();
            } else if (val == AmnetAdapterService.LinkConstant.STATE_BROKEN
                    || val == AmnetAdapterService.LinkConstant.STATE_CONNECTED
                    || val == AmnetAdapterService.LinkConstant.STATE_SHUTTING
                    || val == AmnetAdapterService.LinkConstant.STATE_HANDSHAKING) {
                // The adapter's own connected state still maps to CONNECTING; only
                // STATE_ESTABLISHED yields CONNECTED.
                tmpState = LinkState.CONNECTING;
            } else if (val == AmnetAdapterService.LinkConstant.STATE_ESTABLISHED) {
                tmpState = LinkState.CONNECTED;
                // For example, STATE_ESTABLISHED sets CONNECTED and posts the link-ok notice,
                // which later stops the connect timeout timer started by STATE_LINKING.
                postLinkOk();
            }
            LinkManager.getImpl().setLinkState(tmpState);
        } catch (Throwable e) {
            LogUtils.e(TAG, "change e: " + e);
            LongLinkManager2.getInstance().reportException(String.valueOf(e), "3100");
        }
    }

    /**
     * Applies the state through change and then always records a stateerror monitor event.
     */
    public static void checkLinkState(int state) {
        LogUtils.i(TAG, "checkLinkState state:" + state);
        change(state);
        MonitorSyncLink.monitorForException("stateerror", "2");
    }

    private static void postLinkOk() {
        // Runs on SyncExecuteTask rather than on the caller's thread, so the callback's onLinkOk
        // does not run inside the synchronized change method.
        SyncExecuteTask.submit(new Runnable() {
            @Override
            public void run() {
                SyncTimerManager.getInstance().stopConnectTimeOutTimer();
                LongLinkManager2.getInstance().onLinkOk();
            }
        });
    }

    public static void report(String name, double timing) {
        try {
            // Only TCP and SSL init timings are recorded, under CONN_MMTP. Other report names are
            // ignored.
            if (AmnetAdapterService.LinkConstant.RPT_JVM_TCP_INIT.equals(name)) {
                MonitorSyncLink.monitor("CONN_MMTP", String.valueOf(System.currentTimeMillis()),
                        String.valueOf(timing), "tcp");
            } else if (AmnetAdapterService.LinkConstant.RPT_JVM_SSL_INIT.equals(name)) {
                MonitorSyncLink.monitor("CONN_MMTP", String.valueOf(System.currentTimeMillis()),
                        String.valueOf(timing), "ssl");
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "report e : " + e);
            LongLinkManager2.getInstance().reportException(String.valueOf(e), "3102");
        }
    }

    /**
     * Only logs the error and records an EXP_MMTP monitor event; the link state is not changed.
     */
    public static void panic(int err, String inf) {
        LogUtils.i(TAG, "panic: [ err=" + err + " ][ inf=" + inf + " ]");
        MonitorSyncLink.monitorExp("EXP_MMTP", String.valueOf(System.currentTimeMillis()),
                "err:" +
                err, "inf:" + inf);
    }

    public static void collectSyncChannel(Map<String, String> map) {
        // A null map is replaced by a local one that the caller cannot see, so in that case the
        // collected values are only logged.
        if (map == null) {
            map = new HashMap<String, String>();
        }
        try {
            SyncStoreManager.getInstance().fillChannelParams(map);
            // Merge info is added only when init merge is enabled and a callback returned a
            // non-null map. Its keys overwrite any channel parameters with the same names.
            if (SyncConfigStrategy.isInitMergeOpened()) {
                Map<String, String> initMergeMap = LongLinkManager2.getInstance().collectInitMergeInfo();
                if (initMergeMap != null) {
                    map.putAll(initMergeMap);
                }
            }
            LogUtils.i(TAG, "collect[ param=" + map + " ]");
        } catch (Throwable e) {
            LogUtils.e(TAG, "collect: [ TException=" + e + " ]");
            LongLinkManager2.getInstance().reportException(String.valueOf(e), "3101");
        }
    }

    /**
     * Like change, this acts only on an MMTP link, marking it CONNECTED and recording the init
     * time.
     */
    public static void notifyInitOk() {
        LinkType type = LinkManager.getImpl().getLinkType();
        if(type != LinkType.MMTP){
            LogUtils.i(TAG, "notifyInitOk-- current link is ssl, so return.");
            return;
        }
        LogUtils.i(TAG, "notifyInitOk");
        LinkManager.getImpl().setLinkState(LinkState.CONNECTED);
        MonitorSyncLink.monitor("LL_INIT_MMTP", String.valueOf(System.currentTimeMillis()), "", "");
    }

    public static void collectCommonChannel(Map<String, String> map) {
        if(map == null){
            LogUtils.w(TAG, "need collect common channel map, but the map param is null!");
            return;
        }
        boolean onlyToLink = Merge3001Config.getInstance().isOnlyToLinkForInit();
        // Stored as the literal string "true" or "false", taken from the Merge3001Config setting.
        map.put("only_to_link", onlyToLink ? "true" : "false");
        LogUtils.d(TAG, "collect common channel with config  " + onlyToLink);
    }

    /**
     * 关闭短链模式
     */
    public static void closeShortLinkMode() {
        LogUtils.d(TAG, "closeShortLinkMode");
        // Both diagnostics tags are added before delegating, so the event is recorded even if
        // closing throws.
        SyncFastDiagnose.addTraceIdAndType("event", "short");
        SyncFastDiagnose.addParam3ByThreadId("close");
        SyncShortLinkModeManager.getInstance().closeShortLinkMode();
    }

    /**
     * 开启短链模式
     */
    public static void openShortLinkMode() {
        LogUtils.d(TAG, "openShortLinkMode");
        SyncFastDiagnose.addTraceIdAndType("event", "short");
        SyncFastDiagnose.addParam3ByThreadId("open");
        SyncShortLinkModeManager.getInstance().openShortLinkMode();
    }

    private static volatile AmnetCallbackImpl instance = null;

    /**
     * Double-checked lazy singleton. The class has no instance fields, so the instance only serves
     * callers that need an object.
     */
    public static AmnetCallbackImpl getInstance() {
        if (instance == null) {
            synchronized (AmnetCallbackImpl.class) {
                if (instance == null) {
                    instance = new AmnetCallbackImpl();
                }
            }
        }
        return instance;
    }
}

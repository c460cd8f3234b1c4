/*
 * Keeps one process-wide bridge between the long link and a single registered ILongLinkCallBack2.
 * Outbound calls (uplink sync packets, spanner packets, statistics) are forwarded to
 * AmnetAdapterService. Inbound events such as link ok, received data, link state changes and
 * merge-info requests come in from the link adaptor and are forwarded to the callback, so init
 * must run first or those events are only logged, counted or dropped. It also answers
 * transport-strategy queries from TransportStrategy and reports sync exceptions through a manager
 * class that it looks up by name at runtime.
 */
package com.alipay.mobile.rome.syncsdk.zlink2;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.constant.LinkConstants;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.store.SyncStoreManager;
import com.alipay.mobile.rome.syncsdk.transport.direct.DirectDataSender;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LongLinkManager2 {
    private static final String      TAG      = "LongLinkManager2";

    /**
     * The single receiver of all inbound link events. It is volatile so that a callback set by
     * init on one thread is seen by the network and executor threads that deliver events. It stays
     * null until init runs, and each forwarding method below checks it and falls back to logging
     * or a default value.
     */
    private volatile ILongLinkCallBack2 callback = null;
    private static volatile LongLinkManager2 instance = null;

    private LongLinkManager2() {}

    /**
     * Double-checked locking: the volatile field publishes a fully constructed instance, and the
     * lock ensures only one is created when threads race on first use.
     */
    public static LongLinkManager2 getInstance() {
        if (instance == null) {
            synchronized (LongLinkManager2.class) {
                if (instance == null) {
                    instance = new LongLinkManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(ILongLinkCallBack2 longLinkCallback) {
        // The field is assigned before the null check, so passing null also clears a callback that
        // was registered earlier.
        callback = longLinkCallback;
        if (null == callback) {
            LogUtils.w(TAG, "init: [ callback=null ]");
            return;
        }
        LogUtils.i(TAG, "init");
    }

    /**
     * 判断长链接是否处于连接状态
     */
    public boolean isConnected() {
        return (LinkManager.getImpl().getLinkState() == LinkState.CONNECTED);
    }

    /**
     * 调用此方法前，先调用isConnected()进行判断
     * 如果判断结果为TRUE，调用此方法发送消息，否则不发送此消息，丢弃即可
     * @param payload  发送的数据
     * @param header   发送的header信息
     */
    public void sendPacketUplinkSync(byte[] payload, Map<String, String> header, Map<String, String> extHeader) {
        // Nothing here checks the link state; callers are expected to call isConnected first. A
        // null payload is counted under emptySendData and dropped. A null header becomes an empty
        // map, while extHeader is passed on unchanged whether null or not.
        if (payload == null) {
            SyncFastDiagnose.checkDoMonitorByThreadId(1//
                    , "emptySendData"//
                    , "info"//
                    , "emptySendData");
            return;
        } else if (header == null) {
            header = new HashMap<String, String>();
        }
        SyncFastDiagnose.checkDoMonitorByThreadId(1//
                , "ack"//
                , "info"//
                , "ack");
        // 调用ZLink的接口，发送消息到服务端
        AmnetAdapterService.getInstance().sendDataToBizSys(payload, header, extHeader);
    }

    public void sendPacket2Spanner(byte[] payload, Map<String, String> header) {
        if (header == null) {
            LogUtils.w(TAG, "sendPacket2Spanner: header is null");
            return;
        }
        // payload must be non-null, because its length is read for this log line before anything
        // is sent.
        LogUtils.d(TAG, "sendPacket2Spanner dataLength:" + payload.length + "  headerSize:" + header.size());

        AmnetAdapterService.getInstance().sendDataToSpanner(payload, header);
    }

    public void sendStatisticsInfo2Spanner(List<String> list){
        AmnetAdapterService.getInstance().sendStatisticsInfo2Spanner(list);
    }

    /**
     * 链接建立成功后
     */
    public void onLinkOk() {
        // Reached from AmnetCallbackImpl.postLinkOk once the adapter reports the link as
        // established. Without a callback the event is only logged and tagged in diagnostics.
        if (null == callback) {
            LogUtils.e(TAG, "onLinkOk： [ longLinkCallback=null ] ");
            SyncFastDiagnose.addParam3ByThreadId("longlinkCallback_null");
        } else {
            LogUtils.d(TAG, "onLinkOk");
            callback.onLinkOk();
        }
    }

    /**
     * 收到服务端下发消息
     */
    public void onReceiveData(byte[] body, String priority) {
        if (null == callback) {
            LogUtils.e(TAG, "onReceiveData： [ longLinkCallback=null ] ");
            // With no callback the packet is lost, so a 4001 exception with scene 3016 is reported
            // and the drop is counted.
            reportException("callbackIsNull", "3016");
            SyncFastDiagnose.doMonitorByThreadId("longlinkCallback_null", null, null);
        } else {
            // The shared start time is stamped just before the callback parses the packet, so
            // parse timing starts from hand-off.
            LinkConstants.DATA_PARSE_START_TIME = System.currentTimeMillis();
            callback.processPacketSync(body, priority);
        }
    }

    /*
     * 收到透传推送data
     */
    public void onReceiveDirectData(byte[] pushData) {
        if (null == callback) {
            LogUtils.e(TAG, "onReceiverDirectData： [ longLinkCallback=null ] ");
            reportException("callbackIsNull", "3016");
        } else {
            LinkConstants.DATA_PARSE_START_TIME = System.currentTimeMillis();
            callback.processPacketSyncDirect(pushData);
        }
    }

    /*
     * 处理透传推送
     */
    public void processSyncDirectData(String dataId) {
        LogUtils.d(TAG, "processSyncDirectData： [data=" + dataId + "]");
        DirectDataSender.send(dataId);
    }

    /**
     * 链接状态变更
     */
    public void onLinkState(LinkState linkState) {
        if (null == callback) {
            LogUtils.e(TAG, "onLinkState： [ longLinkCallback=null ] ");
        } else {
            callback.onLinkState(linkState);
        }
    }

    /**
     * Merge前信息收集
     */
    public Map<String ,String> collectInitMergeInfo(){
        // Returns null when no callback is registered. AmnetCallbackImpl.collectSyncChannel skips
        // merging in that case.
        Map<String ,String> mergeMap = null ;
        if (null == callback) {
            LogUtils.w(TAG, "collectInitMergeInfo： callback is null");
        } else {
            mergeMap = callback.collectInitMergeInfo();
        }
        return mergeMap;
    }

    /**
     * Merge策略
     */
     public void collectOldVersion(Map<String ,String> mergeMap ){
         if (null == callback) {
             LogUtils.w(TAG, "collectOldVersion： callback is null");
         } else {
             callback.collectOldVersion(mergeMap);
         }
     }

    /**
     * 开启短链模式
     */
    public void openShortLinkMode() {
        if (null == callback) {
            LogUtils.w(TAG, "openShortLinkMode： callback is null");
            SyncFastDiagnose.doMonitorByThreadId(null ,  "longlinkCallback_null" ,  "-");
        } else {
            callback.openShortLinkMode();
        }
    }

    /**
     * 查询UserId
     */
    public String queryUserId() {
        if (null == callback) {
            LogUtils.w(TAG, "queryUserId： callback is null");
            // Without a callback this returns an empty string rather than null, so callers can
            // concatenate or compare it without a null check.
            return "";
        } else {
            return callback.queryUserId();
        }
    }

    /**
     * 动态配置开关变更
     */
    public void dynamicBizConfigSwitchChanged(boolean isControl) {
        if (null == callback) {
            LogUtils.w(TAG, "collectInitMergeInfo： callback is null");
        } else {
            callback.dynamicBizConfigSwitchChanged(isControl);
        }
    }

    public ILongLinkCallBack2 getLongLinkCallback() {
        return this.callback;
    }

    public boolean isMmtpSwitchOn() {
        boolean enabled = false;
        try {
            // Only Exception is caught here, and the result defaults to false. The two methods
            // below catch any Throwable and also fall back to false.
            enabled = TransportStrategy.isEnabledAmnet(AppContextHelper.getApplicationContext());
            LogUtils.i(TAG, "isMmtpSwitchOn: " + enabled);
        } catch (Exception e) {
            LogUtils.e(TAG, "isMmtpSwitchOn Exception: " + e);
        }
        return enabled;
    }

    public boolean isUseEnhanceNetworkTunnel() {
        try {
            return TransportStrategy.isUseEnhanceNetworkFromMetaData(AppContextHelper.getApplicationContext());
        } catch (Throwable t) {
            LogUtils.e(TAG, "isOnlyBifrostH2 Exception: " + t.toString());
        }
        return false;
    }

    public boolean isOnlyBifrostH2() {
        try {
            return TransportStrategy.isEnabledOnlyUseBifrostH2(AppContextHelper.getApplicationContext());
        } catch (Throwable t) {
            LogUtils.e(TAG, "isOnlyBifrostH2 Exception: " + t.toString());
        }
        return false;
    }

    public boolean isNewDevice() {
        return SyncStoreManager.getInstance().isNewDevice();
    }

    public void reportException(String reason, String syncScene) {
        try {
            LogUtils.d(TAG, "reportException 4001(" + syncScene + ": " + reason + ")");
            // Both the class and its methods are looked up by name at runtime, so this class has
            // no compile-time dependency on the sync service. Any failure, such as a missing class
            // or method or an exception thrown by send4001, is caught and only logged.
            Class<?> clazz = Class.forName("com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2");
            Method method = clazz.getDeclaredMethod("getInstance");
            Method reportSyncException = clazz.getDeclaredMethod("send4001", String.class, String.class, String
                    .class, String.class);
            Object manager = method.invoke(null);
            // getInstance is static, so it is invoked with a null target. send4001 receives the
            // reason first and the scene fourth, with the two middle arguments null.
            reportSyncException.invoke(manager, reason, null, null, syncScene);
        } catch (Throwable e) {
            LogUtils.e(TAG, "reportException Exception[" + e + "]");
        }
    }
}

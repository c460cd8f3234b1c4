/*
 * Routes outbound sync operations to the operation registered for each numeric opcode, and builds
 * the sync-key map carried by a 1001 request. Each send method looks the operation up in the
 * SyncOperationFactory singleton and does nothing when it is absent or of an unexpected type.
 * collectSync1001Info fills one map in layers. It adds registry queue and type codes under "1_"
 * and "2_", then common and user JSON sync keys as "4_" (bucket) or "3_" (plain), then raw
 * key/value pairs from the sync-key info objects. A later put with the same key replaces an
 * earlier one. The only shared state is the lazily created instance.
 */
package com.alipay.mobile.rome.syncservice.sync2;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.operation.Operation;
import com.alipay.mobile.rome.syncservice.operation.Operation2003;
import com.alipay.mobile.rome.syncservice.operation.Operation2004;
import com.alipay.mobile.rome.syncservice.operation.Operation3001;
import com.alipay.mobile.rome.syncservice.operation.Operation4001;
import com.alipay.mobile.rome.syncservice.operation.Operation5001;
import com.alipay.mobile.rome.syncservice.operation.SyncOperationFactory;
import com.alipay.mobile.rome.syncservice.SyncHandler;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobile.rome.syncservice.sync.BizSyncKeyManager;
import com.alipay.mobile.rome.syncservice.sync.model.SyncItem;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.BizNameRegistry;
import com.alipay.mobile.rome.syncservice.sync.register.AppBizRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class LinkSyncManager2 {
	
	/**
	 * volatile is needed for the double-checked locking in getInstance, so another thread never
	 * sees a reference to a partly constructed object.
	 */
	private static volatile LinkSyncManager2 instance;
	
    private final SyncOperationFactory operationManager = SyncOperationFactory.getInstance();
    
    private LinkSyncManager2(){}
    
    /**
     * Double-checked locking: the unsynchronized first check keeps the common path lock-free, and
     * the second check inside the lock stops two racing threads from each creating an instance.
     */
    public static LinkSyncManager2 getInstance() {
        if (instance == null) {
            synchronized (LinkSyncManager2.class) {
                if (instance == null) {
                    instance = new LinkSyncManager2();
                }
            }
        }
        return instance;
    }
    
    public void sendSync6001() {
        Operation operation = operationManager.getOperation(6001);
        if (null != operation) {
            operation.send();
        }
    }
    
    /**
     * Returns the encoded 3001 payload, or an empty array rather than null when the factory has no
     * Operation3001; the warning tells a missing operation apart from one of the wrong class.
     */
    public byte[] build3001Data() {
        Operation operation = operationManager.getOperation(3001);
        if (operation != null && operation instanceof Operation3001) {
            return ((Operation3001)operation).buildData();
        } else {
            String logPrefix = "[build3001Data] ";
            String logMsg = operation == null ? "operation is null" : "ClassCastError: " 
                + operation.getClass().getName() + " can't be cast to 'Operation3001'";
            LogUtils.w("LinkSyncManager2", logPrefix + logMsg);
        }
        return new byte[0];
    }
    
    public void sendSync3001() {
        Operation operation = operationManager.getOperation(3001);
        if (null != operation) {
            operation.send();
        }
    }
    
    public void sendSync3002() {
        Operation operation = operationManager.getOperation(3002);
        if (null != operation) {
            operation.send();
        }
    }
    
    /**
     * The items are silently dropped when opcode 5001 is not registered as an Operation5001.
     */
    public void sendSync5001Msg(int opCode, List<SyncItem> syncItemList) {
        Operation operation = operationManager.getOperation(5001);
        if (operation instanceof Operation5001) {
            ((Operation5001) operation).sendItems(opCode, syncItemList);
        }
    }

    public void sendSync1001() {
    	Operation operation = this.operationManager.getOperation(1001);
    	if (null != operation) {
    		operation.send();
    	}
    }
    
    /**
     * Only logs the request; no 1005 packet is built or sent.
     */
    public void refreshBiz(String bizType) {
        LogUtils.w("LinkSyncManager2", "refreshBiz: 1005 (abandoned)[ biz=" + bizType + "]");
    }
    
    /**
     * Returns null if anything throws, so callers must handle null. When the registry has no
     * codes, the map still gets the placeholder "0_0" -> "0" before the JSON-derived entries are
     * added.
     */
    public Map<String, String> collectSync1001Info() {
        try {
            List<Integer> bizTypeList = null;
            List<Integer> bizQueueList = null;
            
            final String userId = LongLinkAppInfo.getInstance().getUserId();
            // A non-empty user id is passed to the registry, so the code lists it returns depend
            // on whether a user id is present.
            boolean hasUser = !TextUtils.isEmpty(userId);
            BizNameRegistry bizNameRegistry = AppBizRegistry.get(LongLinkAppInfo.getInstance().getAppName());
            bizTypeList = bizNameRegistry.getBizTypeCodes(hasUser);
            bizQueueList = bizNameRegistry.getBizQueueCodes(hasUser);
            int total = bizTypeList.size() + bizQueueList.size();
            
            StringBuilder debugBuilder = new StringBuilder();
            debugBuilder.append("collectSync1001Info total:").append(total).append(" [");
            HashMap<String, String> map = new HashMap<String, String>();
            if(bizTypeList.isEmpty() && bizQueueList.isEmpty()) {
                map.put("0_0", "0");
                debugBuilder.append("no biz");
            } else {
                // Queue codes use prefix "1_" and type codes "2_". For example, queue code 7 with
                // stored sync key 100 yields map entry "1_7" -> encodeSyncKey(100) and appends
                // "7:100," to the log.
                for (Integer bizCode : bizQueueList) {
                	final String bizType = bizNameRegistry.getBizName(bizCode);
    				long syncKey = BizSyncKeyManager.getInstance().getSyncKey(bizType, LongLinkAppInfo.getInstance().getAppName());
                    map.put("1_" + bizCode, PacketEncoder.encodeSyncKey(syncKey));
                    debugBuilder.append(bizCode).append(":").append(syncKey).append(",");
                }
                for (Integer bizCode : bizTypeList) {
                	final String bizType = bizNameRegistry.getBizName(bizCode);
                	long syncKey = BizSyncKeyManager.getInstance().getSyncKey(bizType, LongLinkAppInfo.getInstance().getAppName());
                    map.put("2_" + bizCode, PacketEncoder.encodeSyncKey(syncKey));
                    debugBuilder.append(bizCode).append(":").append(syncKey).append(",");
                }
            }
            // Runs in both the empty and non-empty cases, after the registry entries, so JSON
            // entries whose keys collide with them overwrite them.
            appendSyncInfo(userId, map, debugBuilder, LongLinkAppInfo.getInstance().getAppName());
            LogUtils.i("LinkSyncManager2", debugBuilder + "]");
            return map;
        } catch (Throwable e) {
            LogUtils.e("LinkSyncManager2", "collectSync1001Info:  [ Exception=" + e + " ]");
        }
        return null;
    }
    
    /**
     * Common keys go in first, user keys only when uid is non-empty, and the raw sync-key info
     * last, so the raw info wins on any key clash.
     */
    private static void appendSyncInfo(String uid, HashMap<String, String> map, StringBuilder debugBuilder, String appName) {
        JSONObject commonObj = SyncHandler.getInstance().getCommonSyncKeys(appName);
        classifyAndAppend(commonObj, map, debugBuilder, appName);
        if(!TextUtils.isEmpty(uid)) {
            JSONObject userObj = SyncHandler.getInstance().getUserSyncKeys(uid, appName);
            classifyAndAppend(userObj, map, debugBuilder, appName);
        }
        appendSyncKeyInfoToMap(uid, map, debugBuilder, appName);
    }
    
    /**
     * Each JSON key is a cluster name resolved through the app's registry; unknown clusters and a
     * null or -1 code are skipped. For example, a bucket biz with code 12 and value 300 becomes
     * "4_12" -> encodeSyncKey(300), and a non-bucket biz becomes "3_12".
     */
    private static void classifyAndAppend(JSONObject dataObj, HashMap<String, String> map, StringBuilder debugBuilder, String appName) {
        if (dataObj == null) {
            return;
        }
        Iterator<String> it = dataObj.keys();
        String cluster;
        Biz bizInfo = null;
        while (it.hasNext()) {
            // The try sits inside the loop, so a bad entry, such as a non-numeric value rejected
            // by getLong, skips only that key.
            try {
                cluster = it.next();
                bizInfo = AppBizRegistry.get(appName).getBiz(cluster);
                if (bizInfo != null && bizInfo.code != null && bizInfo.code != -1) {
                    StringBuilder sb = null;
                    String syncKeyKey = null;
                    if(bizInfo.isBucket) {
                        sb = new StringBuilder("4_");
                        sb.append(bizInfo.code);
                        syncKeyKey = sb.toString();
                    } else {
                        sb = new StringBuilder("3_");
                        sb.append(bizInfo.code);
                        syncKeyKey = sb.toString();
                    }
                    long syncKey = dataObj.getLong(cluster);
                    map.put(syncKeyKey, PacketEncoder.encodeSyncKey(syncKey));
                    
                    debugBuilder.append(bizInfo.code).append(":").append(syncKey).append(",");
                }
            } catch (Exception e) {
                LogUtils.e("LinkSyncManager2", "classifyAndAppendToMap e=" + e);
            }
        }
    }
    
    /**
     * Values are copied verbatim under their own keys, with no prefix or encoding. One try covers
     * both blocks, so an exception in the common part also skips the user part.
     */
    private static void appendSyncKeyInfoToMap(String uid, HashMap<String, String> map, StringBuilder debugBuilder, String appName) {
        try {
            // common
            JSONObject dataObj = SyncHandler.getInstance().getCommonSyncKeyInfo(appName);
            if (dataObj != null) {
                Iterator<String> it = dataObj.keys();
                while (it.hasNext()) {
                    String syncKeyKey = it.next();
                    String syncKeyVal = dataObj.getString(syncKeyKey);
                    map.put(syncKeyKey, syncKeyVal);
                    
                    debugBuilder.append(syncKeyKey).append(":").append(syncKeyVal).append(",");
                }
            }
            // user
            if (!TextUtils.isEmpty(uid)) {
                dataObj = SyncHandler.getInstance().getUserSyncKeyInfo(uid, appName);
                if (dataObj != null) {
                    Iterator<String> it = dataObj.keys();
                    while (it.hasNext()) {
                        String syncKeyKey = it.next();
                        String syncKeyVal = dataObj.getString(syncKeyKey);
                        map.put(syncKeyKey, syncKeyVal);
                        
                        debugBuilder.append(syncKeyKey).append(":").append(syncKeyVal).append(",");
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("LinkSyncManager2", "appendSyncKeyInfoToMap: " + e);
        }
    }
    
    public void sendSyncHandledAck2003(final String oplogId, final int ack) {
        Operation operation = operationManager.getOperation(2003);
        if (operation instanceof Operation2003) {
            Operation2003 operation2003 = (Operation2003)operation;
            operation2003.sendAck(oplogId, ack);
        }
    }
    
    public void sendSyncMsg2004(String oplogid, String clientid) {
        Operation operation = operationManager.getOperation(2004);
        if (operation instanceof Operation2004) {
            Operation2004 operation2004 = (Operation2004)operation;
            operation2004.sendMsg(oplogid, clientid);
        }
        
    }
    
    /**
     * Uses -1 as costTime when no duration is known.
     */
    public void send4001(String requestContext, String pktSeq, String pktId, String tags) {
    	send4001(requestContext, pktSeq, pktId, tags, -1);
    }
    
    public void send4001(String reqContext, String pktSeq, String pktId, String tags, long costTime) {
    	Operation operation = operationManager.getOperation(4001);
    	// sendReport is called statically, so the registered instance only decides whether a
    	// report goes out at all.
    	if (operation instanceof Operation4001) {
    		Operation4001.sendReport(reqContext, pktSeq, pktId, tags, costTime);
    	}
    }
    
    /**
     * Non-VIP users need the environment flag to be on, while VIP users bypass it. Either way, an
     * empty log id stops here. The spanner packet has an empty body and carries the id only in
     * extraInfo under "syncoplogid".
     */
    public void sendPacket2Spanner(final String syncOpLogId, final boolean vipUser) {
    	if (!vipUser) {
    		final boolean given2SpannerFlag = EnvConfigHelper.is2Spanner();
            LogUtils.i("LinkSyncManager2", "sendPacket2Spanner:" + syncOpLogId + " is2Spanner:" + given2SpannerFlag);
            if (!given2SpannerFlag) {
                return;
            }
    	}
        if (TextUtils.isEmpty(syncOpLogId)) {
            return;
        }
        Map<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put("syncoplogid", syncOpLogId);
        LinkServiceManagerHelper2.getInstance().sendPacket2Spanner(new byte[0], extraInfo);
    }
}

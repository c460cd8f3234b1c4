/*
 * Handles sync packets that arrive directly, acting only on opcode 2001. It decodes the protobuf
 * body after the 3-byte header and registers the biz and bucket names it carries. It then collects
 * every oplog payload along with one SyncPacket per biz entry, passes each payload to
 * LinkServiceManagerHelper2, and acknowledges with a 2002 listing each biz code, sync key and pf.
 * Registration must come before preprocessing, because preprocessing resolves biz names from codes
 * through the same registry. A failure in decoding or preprocessing is logged and reported as
 * SYNC_EXP, and no 2002 is then sent.
 */
package com.alipay.mobile.rome.syncservice.sync2.receive;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobile.rome.syncservice.common.SyncEventReporter;
import com.alipay.mobile.rome.syncservice.sync.model.SyncPacket;
import com.alipay.mobile.rome.syncservice.sync.register.BizNameRegistry;
import com.alipay.mobile.rome.syncservice.sync.register.AppBizRegistry;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOplog;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2001;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2002;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class SyncMsgReceiverDirect {
    
    /**
     * An instance is provided, though every processing method here is static.
     */
    private static volatile SyncMsgReceiverDirect instance;
    
    private SyncMsgReceiverDirect() {}
    
    public static SyncMsgReceiverDirect getInstance() {
        if (instance == null) {
            synchronized (SyncMsgReceiverDirect.class) {
                if (instance == null) {
                    instance = new SyncMsgReceiverDirect();
                }
            }
        }
        return instance;
    }
    
    /**
     * 预处理protobuf的多个biz业务数据
     */
    private static ArrayList<SyncPacket> preHandlePacket(ProtoSyncOpCode2001 pbSync, int dataLength, List<String> payloads) throws Exception {
        // A missing principal_id rejects the whole packet: the exception stops recvDirectMsg
        // before dispatch and before any 2002 acknowledgement.
        final String uid = pbSync.principal_id;
        if (TextUtils.isEmpty(uid)) {
            LogUtils.e("SyncMsgReceiverDirect", "preHandlePacket: [ packet no userId or cdid ]");
            throw new Exception("packet no userId or cdid");
        }
        // The reported length is that of the full packet, including the 3-byte header.
        SyncEventReporter.reportEvent("SYNC_2001", String.valueOf(System.currentTimeMillis()), String.valueOf(dataLength), "r", MonitorSyncLink.createNetAppStatMap());
        ArrayList<SyncPacket> packetList = new ArrayList<SyncPacket>();
        try {
            // 数据解析
            SyncPacket packet;
            // payloads is filled as an output parameter with oplog payloads in message order,
            // across all biz entries.
            for (ProtoBizSyncData tmpSync : pbSync.biz_sync_data) {
                packet = new SyncPacket();
                packet.userId = uid;
                packet.appName = pbSync.app_name;
                // Looking up the name by code only works because registerBizInfo has just
                // registered this packet's biz types.
                packet.biz = AppBizRegistry.get(pbSync.app_name).getBizName(tmpSync.biz_type);
                // Sync key and pf are kept as strings; sendSync2002 parses them back into long and
                // int.
                packet.syncKey = String.valueOf(tmpSync.sync_key);
                packet.pf = String.valueOf(tmpSync.pf);
                for (ProtoOplog oplog : tmpSync.oplog) {
                    payloads.add(oplog.payload);
                }
                LogUtils.i("SyncMsgReceiverDirect", "preHandlePacket:  [ syncPacket=" + packet + " ]");
                packetList.add(packet);
            }
        } catch (Exception e) {
            LogUtils.e("SyncMsgReceiverDirect", "preHandlePacket: [ Exception=" + e + " ]");
            throw e;
        }
        return packetList;
    }
    
    
    /**
     * 注册pbSync内多个biz
     * @param pbSync
     */
    private static void registerBizInfo(ProtoSyncOpCode2001 pbSync) {
        // Null biz lists, null entries and a null bucket are skipped, so partial messages still
        // register what they contain.
        if (pbSync == null) {
            return;
        }
        
        BizNameRegistry bizNameRegistry = AppBizRegistry.get(pbSync.app_name);
        if (pbSync.biz_sync_data != null) {
        	for (ProtoBizSyncData sync : pbSync.biz_sync_data) {
        		if (sync != null) {
        			bizNameRegistry.registerBiz(sync.biz_type, sync.biz_name, sync.multi_device,
        					pbSync.principal_id_type, sync.persistent_biz);
        		}
        	}
        }
        
        //注册bucket-biz名
        ProtoBucketSyncInfo bucketSyncInfo = pbSync.bucket_sync_info;
        if (bucketSyncInfo != null) {
        	// The bucket is registered with the packet's principal_id_type, like the biz entries.
        	bizNameRegistry.registerBucket(bucketSyncInfo.bucket_type, bucketSyncInfo.bucket_name,
        			bucketSyncInfo.multi_device, pbSync.principal_id_type);
        }
    }
    
    /**
     * 逐个分发oplog的payload
     * @param payloads
     */
    private static void dispatchSyncPacket(List<String> payloads) {
        LogUtils.d("SyncMsgReceiverDirect", "dispatchSyncPacket: ");
        if (payloads == null || payloads.isEmpty()) {
            LogUtils.w("SyncMsgReceiverDirect", "dispatchSyncPacket: syncPacketArr null or size==0 ");
            return;
        }
        
        // Each payload has its own try, so one failing payload does not stop the remaining ones.
        for (String payload : payloads) {
            try {
            	LinkServiceManagerHelper2.getInstance().processSyncDirectData(payload);
			} catch (Exception e) {
				LogUtils.e("SyncMsgReceiverDirect", "dispatchMsgData: [ Exception=" + e + " ]");
			}
        }
    }
    
    /**
     * getOpcode runs outside the try, so anything it throws reaches the caller instead of being
     * reported as SYNC_EXP.
     */
    public static void recvDirectMsg(byte[] data) {
        //Sync消息通用解析opcode
        int sOpcode = PacketEncoder.getOpcode(data);
        LogUtils.i("SyncMsgReceiverDirect", "recvSyncDirectMsg sOpcode:" + sOpcode);
        try {
            if (sOpcode == 2001) {
                // 数据解析
                ProtoSyncOpCode2001 pbSync = PacketEncoder.decode(Arrays.copyOfRange(data, 3, data.length), ProtoSyncOpCode2001.class);
                // 立即注册大小业务名称
                registerBizInfo(pbSync);
                // 注册成功后，执行预处理
                List<String> payloads = new ArrayList<String>();
                // Payloads are dispatched before the 2002 goes out, so the server is acknowledged
                // only after local dispatch has been attempted.
                ArrayList<SyncPacket> packetList = preHandlePacket(pbSync, data.length, payloads);
                // 分发处理
                dispatchSyncPacket(payloads);
    			// sync2002 deal
    			sendSync2002(packetList);
            } else {
                LogUtils.e("SyncMsgReceiverDirect", "processPacket: unknown sOpcode [ sOpcode=" + sOpcode + " ]");
            }
        } catch (Exception e) {
        	LogUtils.e("SyncMsgReceiverDirect", "processPacket: [ Exception=" + e + " ]");
        	String tags = "recvDirectPacketErr e:" + e;
        	SyncEventReporter.reportException("SYNC_EXP", String.valueOf(System.currentTimeMillis()), tags, "", MonitorSyncLink.createNetAppStatMap());
        }
    }
    
    
    
    /**
     * The acknowledgement mirrors the received packet: one ProtoBizSyncInfo per SyncPacket, in the
     * same order, with the code looked up again from the biz name.
     */
    private static void sendSync2002(ArrayList<SyncPacket> packetList) {
        try {
            ProtoSyncOpCode2002 syncOpCode2002 = new ProtoSyncOpCode2002();
            // sync key 信息
            StringBuilder sb = new StringBuilder();
            List<ProtoBizSyncInfo> protoBizSyncInfoList = new LinkedList<ProtoBizSyncInfo>();
            for (SyncPacket syncPacket : packetList) {
                ProtoBizSyncInfo pbBizSyncInfo = new ProtoBizSyncInfo();
                pbBizSyncInfo.biz_type = AppBizRegistry.get(syncPacket.appName).getBizCode(syncPacket.biz);
                // A sync key or pf that does not parse throws here; the catch below only logs it,
                // so no 2002 is sent.
                pbBizSyncInfo.sync_key = Long.parseLong(syncPacket.syncKey);
                pbBizSyncInfo.pf = Integer.valueOf(syncPacket.pf);
                protoBizSyncInfoList.add(pbBizSyncInfo);
                sb.append(syncPacket.biz).append(":").append(syncPacket.syncKey).append(",");
            }
            syncOpCode2002.biz_sync_info = protoBizSyncInfoList;
            LogUtils.i("SyncMsgReceiverDirect", "sendSync2002："  + sb.toString());
            byte[] data2002 = PacketEncoder.encode(syncOpCode2002, 2002);
            // Falls back to 0 bytes for the report when encoding returns null.
            int totalBytes = data2002 == null ? 0 : data2002.length;
            // The link-type flag picks the helper: LinkServiceManagerHelper when false,
            // LinkServiceManagerHelper2 when true.
            boolean isFlag = LinkManager.getImpl().isLinkTypeMaintainInternal();
    		if (!isFlag) {
    			LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(data2002);
    		} else {
    			 LinkServiceManagerHelper2.getInstance().sendPacketUplinkSync(data2002);
    		}
    		//SyncMonitor---Perf
    		MonitorSyncLink.createNetAppStatMap().put("count", String.valueOf(packetList.size()));
    		// The event carries the encoded size and the first packet's sync key, or 0 when there
    		// were no biz entries.
    		SyncEventReporter.reportEvent("SYNC_2002", String.valueOf(System.currentTimeMillis()),
    				String.valueOf(totalBytes), String.valueOf(packetList.isEmpty() ? 0 : packetList.get(0).syncKey),
    				MonitorSyncLink.createNetAppStatMap());
        } catch (Throwable e) {
            LogUtils.e("SyncMsgReceiverDirect", "sendSync2002:  [ TException=" + e + " ]");
        }
    }
}

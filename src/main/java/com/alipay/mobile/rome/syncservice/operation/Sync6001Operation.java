/*
 * Builds the 6001 sync command, sends it uplink and returns its encoded bytes. Every registered
 * business name is paired with its stored sync key and filed either as a plain business entry or
 * as a bucket entry, depending on the main app's Biz record. The command is then encoded by
 * PacketEncoder and sent with the short-link header params. When no business is registered and the
 * user id is empty, nothing is encoded or sent and null is returned.
 */
package com.alipay.mobile.rome.syncservice.operation;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobile.rome.syncservice.sync.BizSyncKeyManager;
import com.alipay.mobile.rome.syncservice.sync.register.AppBizRegistry;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.BizNameRegistry;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode6001;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Opcode 6001 operation whose buildPayload does the sending itself as well as returning the bytes
 * it sent.
 */
public final class Sync6001Operation extends Operation {
    /**
     * {@inheritDoc}
     */
    @Override
    protected final int getOpCode() {
        return 6001;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final byte[] buildPayload() {
        // Tags the fast-diagnose trace with this opcode as a "cmd" before any work, so the trace
        // is recorded even when null is returned below.
        SyncFastDiagnose.addTraceIdAndType(Integer.toString(6001), "cmd");
        ProtoSyncOpCode6001 cmdDef = new ProtoSyncOpCode6001();

        String userId = LongLinkAppInfo.getInstance().getUserId();
        AppBizRegistry.get(LongLinkAppInfo.getInstance().getMainAppName());
        // 只取得接入的Biz的BizType
        List<String> joinedBizTypeList = BizNameRegistry.getRegisteredBizNames();
        // Collects "[name:key]" pairs only for the closing debug log and has no effect on the
        // packet.
        StringBuilder bizNames = new StringBuilder(64);

        // 业务列表为空且userId为空则返回null
        if (joinedBizTypeList == null || joinedBizTypeList.isEmpty()) {
            if (TextUtils.isEmpty(userId)) {
                SyncFastDiagnose.doMonitorByThreadId("userId_empty", "info", "noBiz");
                LogUtils.d("Operation6001", "sendSync6001: userId empty and no biz need send");
                return null;
            }
            // With a user id but no businesses the command is still sent, carrying neither list.
            cmdDef.biz_sync_info = null;
            cmdDef.bucket_sync_info = null;
        } else {
            List<ProtoBizSyncInfo> bizSyncInfos = new ArrayList<ProtoBizSyncInfo>();
            List<ProtoBucketSyncInfo> bucketSyncInfos = new ArrayList<ProtoBucketSyncInfo>();
            for (String bizName : joinedBizTypeList) {
                // Empty names are skipped entirely: they get no entry, no key lookup and no log
                // text.
                if (!TextUtils.isEmpty(bizName)) { // bizType不能为空
                    Biz bizInfo = AppBizRegistry.get(LongLinkAppInfo.getInstance().getMainAppName()).getBiz(bizName);
                    boolean isBucket = false;
                    ProtoBizSyncInfo tunnelBizSyncInfo = null;
                    ProtoBucketSyncInfo tunnelBucketSyncInfo = null;
                    // A name known to BizNameRegistry but not to the main app's AppBizRegistry is
                    // sent as a plain entry with biz_type 0 and its name, and never as a bucket.
                    if (bizInfo == null) {
                        tunnelBizSyncInfo = new ProtoBizSyncInfo();
                        tunnelBizSyncInfo.biz_type = 0;
                        tunnelBizSyncInfo.biz_name = bizName;
                    } else {
                        // For a known Biz, isBucket picks the list: bucket entries carry the type
                        // as bucket_type, plain entries as biz_type, and neither sets a name.
                        isBucket = bizInfo.isBucket;
                        if (isBucket) { // bucket bizType
                            tunnelBucketSyncInfo = new ProtoBucketSyncInfo();
                            tunnelBucketSyncInfo.bucket_type = bizInfo.bizType;
                        } else {
                            tunnelBizSyncInfo = new ProtoBizSyncInfo();
                            tunnelBizSyncInfo.biz_type = bizInfo.bizType;
                        }
                    }

                    // The key is looked up under getAppName, while the Biz record above came from
                    // getMainAppName.
                    Long syncKey = BizSyncKeyManager.getInstance().getSyncKey(bizName, LongLinkAppInfo.getInstance().getAppName());
                    // isBucket is true only when a bucket entry was created, so the branch always
                    // writes to the object built above. Example: A is a bucket Biz of type 5 and B
                    // is unknown, giving buckets [type 5, key of A] and bizs [type 0, name B, key
                    // of B].
                    if (isBucket) {
                        tunnelBucketSyncInfo.sync_key = syncKey;
                        bucketSyncInfos.add(tunnelBucketSyncInfo);
                    } else {
                        tunnelBizSyncInfo.sync_key = syncKey;
                        bizSyncInfos.add(tunnelBizSyncInfo);
                    }

                    bizNames.append("[");
                    bizNames.append(bizName);
                    bizNames.append(":");
                    bizNames.append(syncKey);
                    bizNames.append("]");
                }
            }
            cmdDef.biz_sync_info = bizSyncInfos;
            cmdDef.bucket_sync_info = bucketSyncInfos;
        }

        // 对内容进行序列化
        byte[] payload = PacketEncoder.encode(cmdDef, 6001);
        // 发6001命令
        HashMap<String, String> shortLinkHeaderParams = new HashMap<String, String>();
        SyncShortLinkModeManager.getInstance().appendShortLinkHeaderParams(shortLinkHeaderParams);
        LinkServiceManagerHelper2.getInstance().sendPacketUplinkSyncWithHeader(payload, shortLinkHeaderParams, null);
        // bizTypeNum counts every registered name, including skipped empty ones; the text after
        // bucketNum is the pair list.
        LogUtils.d("Operation6001", "sendSync6001 dataLength(" + ((payload == null) ? 0 : payload.length) + ") bizTypeNum:" + ((joinedBizTypeList != null) ? joinedBizTypeList.size() : 0) + " bucketNum:"
                + bizNames);
        return payload;
    }

}

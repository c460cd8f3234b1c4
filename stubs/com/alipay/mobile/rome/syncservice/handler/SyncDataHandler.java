// Stand-in for the sync service's sync data handler (2001; not served). The businesses and bucket the
// packet names go into its app's business table; each business's data becomes one message for it:
// the user is the packet's principal, the id the business's new sync key, the data the JSON array of
// its oplogs' payloads ({"pl": text, "isB": "0"}). The message is held for its business and a
// dispatch hands it to the business's callback (it stays held until the business has one).
package com.alipay.mobile.rome.syncservice.handler;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.sync.dispatch.task.BizDispatchTask;
import com.alipay.mobile.rome.syncservice.sync.register.AppBizRegistry;
import com.alipay.mobile.rome.syncservice.sync.register.BizNameRegistry;
import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOplog;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2001;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class SyncDataHandler implements RequestHandler {
    public static final int OPCODE = 2001;
    private static final String TAG = "SyncDataHandler";

    @Override
    public void handle(DownstreamDataRequest request) {
        ProtoSyncOpCode2001 sync;
        try {
            sync = PacketEncoder.decode(request.getData(), ProtoSyncOpCode2001.class);
        } catch (IOException e) {
            LogUtils.e(TAG, "2001 not decoded: " + e);
            return;
        }
        String appName = sync.app_name == null ? "" : sync.app_name;
        BizNameRegistry registry = AppBizRegistry.get(appName);
        if (sync.biz_sync_data == null) {
            return;
        }
        for (ProtoBizSyncData data : sync.biz_sync_data) {
            registry.registerBiz(data.biz_type, data.biz_name, data.multi_device, sync.principal_id_type, data.persistent_biz);
        }
        ProtoBucketSyncInfo bucket = sync.bucket_sync_info;
        if (bucket != null) {
            registry.registerBucket(bucket.bucket_type, bucket.bucket_name, bucket.multi_device, sync.principal_id_type);
        }
        for (ProtoBizSyncData data : sync.biz_sync_data) {
            String biz = registry.getBizName(data.biz_type);
            if (biz == null) {
                LogUtils.w(TAG, "sync data of unknown business " + data.biz_type);
                continue;
            }
            SyncMessage message = new SyncMessage();
            message.sOpcode = OPCODE;
            message.userId = sync.principal_id;
            message.biz = biz;
            message.id = String.valueOf(data.sync_key);
            message.hasMore = Boolean.TRUE.equals(data.has_more);
            JSONArray items = new JSONArray();
            try {
                if (data.oplog != null) {
                    for (ProtoOplog oplog : data.oplog) {
                        items.put(new JSONObject().put("pl", oplog.payload).put("isB", "0"));
                    }
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "sync data of " + biz + " not kept: " + e);
                continue;
            }
            message.msgData = items.toString();
            BizDispatchTask.hold(appName, message);
            SyncExecutors.getImpl().getDispatchExecutor().execute(biz, new BizDispatchTask(biz));
        }
    }
}

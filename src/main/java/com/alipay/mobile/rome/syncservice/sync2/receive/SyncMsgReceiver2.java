/*
 * Takes downstream sync data from two sources and passes both into recvSyncMsg. Push messages
 * arrive as base64 text that is decoded and decrypted first, while long-link packets are passed on
 * as raw bytes. recvSyncMsg checks the version in the first byte and reads the opcode. It then
 * strips a 3-byte header and hands the body, wrapped in a DownstreamDataRequest, to the handler
 * registered for that opcode. A version mismatch is reported upstream as a 4001 with tag "3017"
 * instead of being handled.
 */
package com.alipay.mobile.rome.syncservice.sync2.receive;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.netsdkextdependapi.security.SecurityUtil;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.handler.HandlerRegistry;
import com.alipay.mobile.rome.syncservice.handler.RequestHandler;
import com.alipay.mobile.rome.syncservice.util.PacketEncoder;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;

import java.util.Arrays;

public final class SyncMsgReceiver2 {
    
    private static volatile SyncMsgReceiver2 instance;
    
    private final HandlerRegistry handlerRegistry = HandlerRegistry.getInstance();

    private SyncMsgReceiver2() {}

    public static SyncMsgReceiver2 getInstance() {
        if (instance == null) {
            synchronized (SyncMsgReceiver2.class) {
                if (instance == null) {
                    instance = new SyncMsgReceiver2();
                }
            }
        }
        return instance;
    }
    
    /**
     * Empty messages and any decode or decrypt failure are dropped after logging. The push id
     * becomes the request id, and the extra id field is left null.
     */
    public void recvPushMsg(String id, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // 消息内容进行去base64和解密处理
        byte[] decryptMsg = null;
        try {
            decryptMsg = Base64.decode(msg, Base64.DEFAULT);
            decryptMsg = SecurityUtil.decrypt(decryptMsg, "sync-data-aes128");
        } catch (Exception e) {
            LogUtils.e("SyncMsgReceiver2", "recvPushMsg:  [ TException=" + e + " decryptMsp:"
                    + Arrays.toString(decryptMsg) + "]");
            return;
        }
        recvSyncMsg(decryptMsg, DownstreamDataRequest.DataSource.push, id, null);
    }

    /**
     * synchronized so packets from push and long link are handled one at a time. Packets with no
     * registered handler for their opcode are dropped without a log.
     */
    public synchronized void recvSyncMsg(byte[] data, DownstreamDataRequest.DataSource dataSource, String cdid, String id) {
        if (!PacketEncoder.isVersionMatched(data)) {
            // Masking with 0xFF logs the byte as unsigned, so a version byte of (byte)0xF0 prints
            // as 240, not -16.
            String msg = "syncVersionDismatch: " + (data[0] & 0xFF);
            LinkSyncManager2.getInstance().send4001(msg, null, PacketEncoder.getSyncVersion(), "3017");
            return;
        }
        //Sync消息通用解析opcode
        int sOpcode = PacketEncoder.getOpcode(data);
        LogUtils.i("SyncMsgReceiver2", "recvSyncMsg[length:" + data.length + " ][dataSource:" + dataSource + "][id:" + cdid + "][sOpcode:" + sOpcode + "]");
        //从接口获取服务端推送的数据
        DownstreamDataRequest downloadDataRequest = new DownstreamDataRequest();
        // Bytes 0 to 2 form the header read by PacketEncoder; only the rest goes to the handler.
        downloadDataRequest.setData(Arrays.copyOfRange(data, 3, data.length));
        downloadDataRequest.setDataSource(dataSource);
        downloadDataRequest.setRequestId(cdid);
        downloadDataRequest.id = id;
        RequestHandler handler = handlerRegistry.getHandler(sOpcode);
        if (null != handler) {
            handler.handle(downloadDataRequest);
        }
    }
    
    /**
     * 长链消息接收
     * @param packet
     */
    public void recvLonglinkMsg(byte[] packet) {
        // The null check matters because recvSyncMsg reads data[0] and data.length without
        // guarding.
        if (packet == null) {
            LogUtils.e("SyncMsgReceiver2", "recvLonglinkMsg -- no data.");
            return;
        }
        recvSyncMsg(packet, DownstreamDataRequest.DataSource.longlink, null, null);
    }
}

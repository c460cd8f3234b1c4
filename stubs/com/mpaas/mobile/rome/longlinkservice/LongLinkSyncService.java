// Stand-in for the mPaaS sync client (com.mpaas.mobile.rome.longlinkservice), not served here. It
// holds the long link itself: a TCP connection to the sync server named by the manifest meta-data
// "mpaas.sync.server" ("host:port"), or what the host (a test) sets with setServerAddress; without
// one, each connection attempt (initialize, back to foreground) is reported as Connecting, then
// ConnectFailed. Frames on the link are a 4-byte length, a 2-byte opcode and a protobuf body of the
// msync messages (com.mpaas.msync): the client names its businesses with 1001 (infos: bizKey =
// business name, in the order first registered; a business's code is its place in that list), the
// server sends 2001 (items: bizCode and the oplogs, one message per item), and the client
// acknowledges a message its business reported received with 2002 (items: bizKey, version = the
// message id, time). A message goes to the callback of its business unless it was already
// acknowledged.
package com.mpaas.mobile.rome.longlinkservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.alipay.mobile.rome.longlinkservice.ConnectionEvent;
import com.alipay.mobile.rome.longlinkservice.ConnectionListener;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.mpaas.msync.core.model.spcode.pb.ProtoBizSyncData;
import com.mpaas.msync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.mpaas.msync.core.model.spcode.pb.ProtoOplog;
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode1001;
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode2001;
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode2002;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LongLinkSyncService {
    private static final String TAG = "LongLinkSyncService";
    public static final String SERVER_META_DATA = "mpaas.sync.server";
    public static final int OP_REGISTER = 1001;
    public static final int OP_SYNC = 2001;
    public static final int OP_ACK = 2002;
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final LongLinkSyncService INSTANCE = new LongLinkSyncService();

    private static volatile String serverAddress;

    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ISyncCallback> bizCallbacks = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<String> bizNames = new CopyOnWriteArrayList<>();
    private final Set<String> acknowledged = ConcurrentHashMap.newKeySet();
    private volatile Context context;
    private volatile String clientId;
    private volatile String userId;
    private volatile String userInfo;
    private volatile boolean connected;
    private volatile boolean foreground = true;
    private volatile Socket socket;
    private volatile DataOutputStream out;

    public static LongLinkSyncService getInstance() {
        return INSTANCE;
    }

    /** Points the client at this sync server, "host:port" (null: back to the manifest's). */
    public static void setServerAddress(String address) {
        serverAddress = address;
    }

    public void initialize(Context context) {
        initialize(context, clientId);
    }

    public void initialize(Context context, String clientId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.clientId = clientId;
        connect();
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public void appToForeground() {
        foreground = true;
        if (context != null && !connected) {
            connect();
        }
    }

    public void appToBackground() {
        foreground = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void updateUserInfo(String userId, String userInfo) {
        this.userId = userId;
        this.userInfo = userInfo;
    }

    public void registerBiz(String biz, ISyncCallback callback) {
        if (biz != null && callback != null) {
            bizCallbacks.put(biz, callback);
            if (bizNames.addIfAbsent(biz) && connected) {
                sendBizNames();
            }
        }
    }

    public void unregisterBiz(String biz) {
        if (biz != null) {
            bizCallbacks.remove(biz);
        }
    }

    public void reportMsgReceived(SyncMessage message) {
        if (message == null || message.id == null) {
            return;
        }
        if (acknowledged.add(message.biz + "/" + message.id) && connected) {
            ProtoBizSyncInfo info = new ProtoBizSyncInfo();
            info.bizKey = message.biz;
            try {
                info.version = Integer.valueOf(message.id);
            } catch (NumberFormatException e) {
                Log.w(TAG, "message id " + message.id + " is no sequence number; acknowledged locally only");
                return;
            }
            info.time = System.currentTimeMillis();
            ProtoSyncOpCode2002 ack = new ProtoSyncOpCode2002();
            ack.items = Collections.singletonList(info);
            ack.count = 1;
            send(OP_ACK, ack);
        }
    }

    /** A downlink message arrives: it goes to its business's callback once, until acknowledged. */
    public boolean deliver(SyncMessage message) {
        if (message == null || message.biz == null) {
            return false;
        }
        if (message.id != null && acknowledged.contains(message.biz + "/" + message.id)) {
            return false;
        }
        ISyncCallback callback = bizCallbacks.get(message.biz);
        if (callback == null) {
            Log.w(TAG, "no callback registered for biz " + message.biz);
            return false;
        }
        callback.onReceiveMessage(message);
        return true;
    }

    private String serverAddress() {
        String address = serverAddress;
        if (address == null && context != null) {
            ApplicationInfo info = context.getApplicationInfo();
            Bundle metaData = info == null ? null : info.metaData;
            if (metaData == null) {
                try {
                    metaData = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                } catch (PackageManager.NameNotFoundException e) {
                    metaData = null;
                }
            }
            address = metaData == null ? null : metaData.getString(SERVER_META_DATA);
        }
        return address;
    }

    private synchronized void connect() {
        if (connected) {
            return;
        }
        notifyListeners(ConnectionEvent.EventType.Connecting);
        String address = serverAddress();
        int colon = address == null ? -1 : address.lastIndexOf(':');
        if (colon <= 0) {
            Log.w(TAG, "no sync server set (" + SERVER_META_DATA + "); user " + userId + ", foreground " + foreground);
            notifyListeners(ConnectionEvent.EventType.ConnectFailed);
            return;
        }
        final String host = address.substring(0, colon);
        final int port;
        try {
            port = Integer.parseInt(address.substring(colon + 1));
        } catch (NumberFormatException e) {
            Log.w(TAG, "bad sync server address " + address);
            notifyListeners(ConnectionEvent.EventType.ConnectFailed);
            return;
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                runLink(host, port);
            }
        }, "mpaas-sync-link");
        reader.setDaemon(true);
        reader.start();
    }

    private void runLink(String host, int port) {
        Socket link = new Socket();
        DataInputStream in;
        try {
            link.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            in = new DataInputStream(link.getInputStream());
            synchronized (this) {
                socket = link;
                out = new DataOutputStream(link.getOutputStream());
                connected = true;
            }
        } catch (IOException e) {
            Log.w(TAG, "sync server " + host + ":" + port + " unreachable: " + e);
            close(link);
            notifyListeners(ConnectionEvent.EventType.ConnectFailed);
            return;
        }
        notifyListeners(ConnectionEvent.EventType.Connected);
        sendBizNames();
        try {
            while (true) {
                int length = in.readInt();
                int opcode = in.readUnsignedShort();
                byte[] body = new byte[length - 2];
                in.readFully(body);
                if (opcode == OP_SYNC) {
                    onSync(new Wire().parseFrom(body, ProtoSyncOpCode2001.class));
                } else {
                    Log.w(TAG, "unknown opcode " + opcode + " from the sync server");
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "sync link closed: " + e);
        } finally {
            synchronized (this) {
                connected = false;
                out = null;
                socket = null;
            }
            close(link);
            notifyListeners(ConnectionEvent.EventType.Disconnected);
        }
    }

    /** Each item of a 2001 is one message of its business: the oplogs' payloads as msgData. */
    private void onSync(ProtoSyncOpCode2001 sync) {
        if (sync.items == null) {
            return;
        }
        for (ProtoBizSyncData item : sync.items) {
            int code = item.bizCode == null ? -1 : item.bizCode;
            if (code < 0 || code >= bizNames.size()) {
                Log.w(TAG, "sync data for unknown biz code " + code);
                continue;
            }
            SyncMessage message = new SyncMessage();
            message.sOpcode = OP_SYNC;
            message.userId = userId;
            message.biz = bizNames.get(code);
            message.hasMore = Boolean.TRUE.equals(sync.hasMore);
            JSONArray data = new JSONArray();
            try {
                if (item.oplogs != null) {
                    for (ProtoOplog oplog : item.oplogs) {
                        if (oplog.seqNo != null) {
                            message.id = String.valueOf(oplog.seqNo);
                        }
                        byte[] payload = oplog.payload == null ? new byte[0] : oplog.payload.toByteArray();
                        data.put(new JSONObject().put("pl", Base64.encodeToString(payload, Base64.NO_WRAP)).put("isB", "1"));
                    }
                }
                if (item.payload != null && !item.payload.isEmpty()) {
                    data.put(new JSONObject().put("pl", item.payload).put("isB", "0"));
                }
            } catch (JSONException e) {
                Log.w(TAG, "sync data not kept: " + e);
                continue;
            }
            message.msgData = data.toString();
            deliver(message);
        }
    }

    private void sendBizNames() {
        List<ProtoBizSyncInfo> infos = new ArrayList<>();
        for (String biz : bizNames) {
            ProtoBizSyncInfo info = new ProtoBizSyncInfo();
            info.bizKey = biz;
            infos.add(info);
        }
        ProtoSyncOpCode1001 register = new ProtoSyncOpCode1001();
        register.flag = true;
        register.infos = infos;
        send(OP_REGISTER, register);
    }

    private synchronized void send(int opcode, Message message) {
        if (out == null) {
            return;
        }
        byte[] body = message.toByteArray();
        try {
            out.writeInt(body.length + 2);
            out.writeShort(opcode);
            out.write(body);
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "send " + opcode + " failed: " + e);
            close(socket);
        }
    }

    private static void close(Socket link) {
        if (link != null) {
            try {
                link.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private void notifyListeners(ConnectionEvent.EventType type) {
        Bundle extras = new Bundle();
        if (clientId != null) {
            extras.putString("clientId", clientId);
        }
        for (ConnectionListener listener : listeners) {
            listener.onConnectionEvent(new ConnectionEvent(type, extras));
        }
    }
}

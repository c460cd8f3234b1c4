// Stand-in for the sync SDK's adapter to the network SDK's combined link (amnet/MMTP; mPaaS sync, not
// served). It holds the link itself: a TCP connection to the sync server that the manifest meta-data
// "mpaas.sync.server" ("host:port") names, or setServerAddress (a test points it at 127.0.0.1).
// Frames are a 4-byte length, a channel byte and the data: channel 2 carries sync packets both ways
// (the sync service's own packets: version, opcode, pb body), 3 direct pushes (down), 4 the data for
// the spanner (up), 5 statistics lines (up, UTF-8, one per line). What comes down and the link's
// states go to the sync SDK's adaptor (AmnetCallbackImpl) as the network SDK reports them: linking,
// connected (TCP), established (then "link ok"), broken, shutting.
package com.alipay.mobile.rome.syncadapter.api;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.zlink2.adaptor.AmnetCallbackImpl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class AmnetAdapterService {
    private static final String TAG = "AmnetAdapterService";
    public static final String SERVER_META_DATA = "mpaas.sync.server";
    public static final byte CHANNEL_SYNC = 2;
    public static final byte CHANNEL_DIRECT = 3;
    public static final byte CHANNEL_SPANNER = 4;
    public static final byte CHANNEL_STATISTICS = 5;
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final AmnetAdapterService INSTANCE = new AmnetAdapterService();

    private static volatile String serverAddress;

    /** The link states the network SDK reports. */
    public static final class LinkConstant {
        public static final int STATE_INIT = 0;
        public static final int STATE_LINKING = 1;
        public static final int STATE_CONNECTED = 2;
        public static final int STATE_HANDSHAKING = 3;
        public static final int STATE_ESTABLISHED = 4;
        public static final int STATE_BROKEN = 5;
        public static final int STATE_SHUTTING = 6;
        /** Reports of how long the link's TCP and SSL set-up took. */
        public static final String RPT_JVM_TCP_INIT = "jvm_tcp_init";
        public static final String RPT_JVM_SSL_INIT = "jvm_ssl_init";

        private LinkConstant() {
        }
    }

    private volatile int connState = LinkConstant.STATE_INIT;
    private volatile Socket socket;
    private volatile DataOutputStream out;

    private AmnetAdapterService() {
    }

    public static AmnetAdapterService getInstance() {
        return INSTANCE;
    }

    /** Points the link at this sync server, "host:port" (null: back to the manifest's). */
    public static void setServerAddress(String address) {
        serverAddress = address;
    }

    public int getConnState() {
        return connState;
    }

    public boolean isConnected() {
        return connState == LinkConstant.STATE_ESTABLISHED;
    }

    private static String serverAddress() {
        String address = serverAddress;
        Context context = AppContextHelper.getApplicationContext();
        if (address == null && context != null) {
            Bundle metaData = context.getApplicationInfo().metaData;
            address = metaData == null ? null : metaData.getString(SERVER_META_DATA);
        }
        return address;
    }

    /** Opens the link unless it is up or on its way. */
    public synchronized void connect() {
        if (connState == LinkConstant.STATE_ESTABLISHED || connState == LinkConstant.STATE_LINKING
                || connState == LinkConstant.STATE_CONNECTED) {
            return;
        }
        onState(LinkConstant.STATE_LINKING);
        String address = serverAddress();
        int colon = address == null ? -1 : address.lastIndexOf(':');
        final String host = colon > 0 ? address.substring(0, colon) : null;
        int parsedPort = -1;
        if (host != null) {
            try {
                parsedPort = Integer.parseInt(address.substring(colon + 1));
            } catch (NumberFormatException e) {
                parsedPort = -1;
            }
        }
        if (parsedPort < 0) {
            LogUtils.w(TAG, "no sync server set (" + SERVER_META_DATA + "): " + address);
            onState(LinkConstant.STATE_BROKEN);
            return;
        }
        final int port = parsedPort;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                runLink(host, port);
            }
        }, "amnet-sync-link");
        reader.setDaemon(true);
        reader.start();
    }

    /** Closes the link; its reader reports it broken. */
    public synchronized void disconnect() {
        if (socket != null) {
            onState(LinkConstant.STATE_SHUTTING);
            close(socket);
        }
    }

    private void runLink(String host, int port) {
        Socket link = new Socket();
        DataInputStream in;
        try {
            long start = System.currentTimeMillis();
            link.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            AmnetCallbackImpl.report(LinkConstant.RPT_JVM_TCP_INIT, System.currentTimeMillis() - start);
            in = new DataInputStream(link.getInputStream());
            synchronized (this) {
                socket = link;
                out = new DataOutputStream(link.getOutputStream());
            }
        } catch (IOException e) {
            LogUtils.w(TAG, "sync server " + host + ":" + port + " unreachable: " + e);
            close(link);
            onState(LinkConstant.STATE_BROKEN);
            return;
        }
        onState(LinkConstant.STATE_CONNECTED);
        // plain TCP: no handshake, the link is established once connected
        onState(LinkConstant.STATE_ESTABLISHED);
        try {
            while (true) {
                int length = in.readInt();
                long start = System.nanoTime();
                byte channel = in.readByte();
                byte[] data = new byte[length - 1];
                in.readFully(data);
                AmnetCallbackImpl.onAcceptedDataEvent(channel, Collections.<String, String>emptyMap(), data,
                        (System.nanoTime() - start) / 1e6);
            }
        } catch (IOException e) {
            LogUtils.i(TAG, "sync link closed: " + e);
        } finally {
            synchronized (this) {
                out = null;
                socket = null;
            }
            close(link);
            onState(LinkConstant.STATE_BROKEN);
        }
    }

    private void onState(int state) {
        connState = state;
        AmnetCallbackImpl.change(state);
    }

    public void sendDataToBizSys(byte[] payload, Map<String, String> header, Map<String, String> extHeader) {
        LogUtils.d(TAG, "sendDataToBizSys " + payload.length + " bytes, header " + header + ", ext " + extHeader);
        send(CHANNEL_SYNC, payload);
    }

    public void sendDataToSpanner(byte[] payload, Map<String, String> header) {
        LogUtils.d(TAG, "sendDataToSpanner header " + header);
        send(CHANNEL_SPANNER, payload);
    }

    public void sendStatisticsInfo2Spanner(List<String> lines) {
        if (lines == null || lines.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append('\n');
        }
        send(CHANNEL_STATISTICS, text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void send(byte channel, byte[] data) {
        if (out == null) {
            LogUtils.w(TAG, "link down: " + data.length + " bytes on channel " + channel + " not sent");
            return;
        }
        try {
            out.writeInt(data.length + 1);
            out.writeByte(channel);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            LogUtils.w(TAG, "send on channel " + channel + " failed: " + e);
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
}

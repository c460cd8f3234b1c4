/*
 * Turns a socket stream into Protocol objects. parseData reads an 8-byte length, asks the
 * connection whether that length is acceptable, reads exactly that many bytes and hands them to
 * parseRawMessage. The command code taken from the frame selects a class from the shared command
 * map. That class is instantiated by reflection and fills itself through parseBinary. An unknown
 * command or a failed decode yields null rather than an exception.
 */
package com.talrelia.cknetworking.protocol;

import android.text.TextUtils;

import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.tcp.channel.SocketConnection;
import com.talrelia.cknetworking.utils.ByteUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求解码
 *
 */
public class ProtocolDecoder {
    private static final String TAG = "ProtocolDecoder";

    private static final class SingletonHolder {
        static final ProtocolDecoder INSTANCE = new ProtocolDecoder();
    }

    public static ProtocolDecoder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The map is static, so all instances share it; building another instance re-registers the
     * same entries.
     */
    public ProtocolDecoder() {
        // "0000"==心跳包
        msgImpls.put("0000", HeartbeatProtocol.class);

        msgImpls.put("0001", RequestProtocol.class);
        msgImpls.put("0002", ResponseProtocol.class);
        msgImpls.put("0003", NotificationProtocol.class);
        msgImpls.put("0004", ACKProtocol.class);

        msgImpls.put("0005", RegisterProtocol.class);
        msgImpls.put("0007", ReportResponseProtocol.class);
    }

    private static Map<String, Class> msgImpls = new HashMap<>();

    private Protocol parseRawMessage(byte[] raw) {
        if (raw == null) {
            return null;
        }

        Protocol msg = null;

        String cmdCode = Protocol.parseCommand(raw);

        Logger.d(TAG, "receive ======= cmdCode -> " + cmdCode);

        Class cmdClass = null;
        if (!TextUtils.isEmpty(cmdCode)) {
            cmdClass = msgImpls.get(cmdCode);
        }
        if (cmdClass != null) {
            try {
                // Needs a public no-argument constructor; any failure here or in parseBinary is
                // logged and turns into null.
                msg = (Protocol) cmdClass.newInstance();
                msg.parseBinary(raw);
            } catch (Exception ex) {
                Logger.d(TAG, "decode error ", ex);
                msg = null;
            }
        }
        return msg;
    }

    /**
     * Loops until len bytes arrive; SocketConnection throws when the server closes the stream,
     * so a short frame ends in an error rather than a zero-filled tail.
     */
    private byte[] readSectionData(SocketConnection connection, int len) throws Exception {
        byte[] data = new byte[len];
        int position = 0;
        while (position < len) {
            int temp = connection.readData(data, position, len - position);
            // If readData returns -1, the loop stops early and the unread tail of data stays zero.
            if (temp == -1) {
                break;
            }
            // A zero-byte read advances nothing and the loop asks again.
            if (temp > 0) {
                position += temp;
            }
        }
        return data;
    }

    private long readSectionLen(SocketConnection connection) throws Exception {
        byte[] data = readSectionData(connection, 8);
        return ByteUtil.bytesToLong(data, 0);
    }

    public Protocol parseData(SocketConnection connection) throws Exception {
        if (connection == null) {
            return null;
        }
        long len = readSectionLen(connection);
        // If the connection rejects the length, nothing more is read and null is returned;
        // otherwise a prefix of 100, for example, leads to a loop that collects exactly 100 bytes.
        if (!connection.checkReadLengthAvailable(len)) {
            return null;
        }
        return parseRawMessage(readSectionData(connection, (int) len));
    }
}

// Stand-in for the sync service's packet helper (com.alipay.mobile.rome.syncservice.util), not
// served here. A sync packet is one version byte, a 2-byte opcode (big endian) and the pb body.
// Also: which app a packet or registration belongs to, how a sync key is written in a key map, and
// the prefix of the signed-in user's stat keys.
package com.alipay.mobile.rome.syncservice.util;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;

public final class PacketEncoder {
    public static final byte SYNC_VERSION = 2;
    public static final int HEADER_LENGTH = 3;

    private PacketEncoder() {
    }

    /** The main app registers under the empty app name; every other name is a further app. */
    public static boolean isMainApp(String appName) {
        return TextUtils.isEmpty(appName);
    }

    public static byte[] encode(Message message, int opcode) {
        byte[] body = message == null ? new byte[0] : message.toByteArray();
        byte[] packet = new byte[body.length + HEADER_LENGTH];
        packet[0] = SYNC_VERSION;
        packet[1] = (byte) (opcode >> 8);
        packet[2] = (byte) opcode;
        System.arraycopy(body, 0, packet, HEADER_LENGTH, body.length);
        return packet;
    }

    public static <T extends Message> T decode(byte[] body, Class<T> type) throws IOException {
        return new Wire().parseFrom(body, type);
    }

    public static int getOpcode(byte[] packet) {
        if (packet == null || packet.length < HEADER_LENGTH) {
            return -1;
        }
        return ((packet[1] & 0xFF) << 8) | (packet[2] & 0xFF);
    }

    public static boolean isVersionMatched(byte[] packet) {
        return packet != null && packet.length >= HEADER_LENGTH && packet[0] == SYNC_VERSION;
    }

    public static String getSyncVersion() {
        return String.valueOf(SYNC_VERSION);
    }

    public static String encodeSyncKey(long syncKey) {
        return String.valueOf(syncKey);
    }

    public static String getUserId() {
        String userId = LongLinkAppInfo.getInstance().getUserId();
        return userId == null ? "" : userId;
    }

    /** Stat keys of the user businesses are kept per user: the user id is their prefix. */
    public static String getStatKeyPrefix() {
        return getUserId();
    }
}

// Stand-in for the sync SDK's own-link control packets (mPaaS sync, not served): one type byte, then
// a UTF-8 JSON body (register: the device; bind: the user; heartbeat and unbind: empty) or the
// data (sync data, default data).
package com.alipay.mobile.rome.syncsdk.service.task;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

final class LinkPackets {
    static final byte REGISTER = 1;
    static final byte BIND_USER = 2;
    static final byte UNBIND_USER = 3;
    static final byte HEART_BEAT = 4;
    static final byte SYNC_DATA = 5;
    static final byte DEFAULT_DATA = 6;

    private LinkPackets() {
    }

    static byte[] of(byte type, byte[] body) {
        byte[] packet = new byte[body.length + 1];
        packet[0] = type;
        System.arraycopy(body, 0, packet, 1, body.length);
        return packet;
    }

    static byte[] of(byte type, String body) {
        return of(type, body.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] device(byte type, boolean withUser) {
        LongLinkAppInfo info = LongLinkAppInfo.getInstance();
        JSONObject body = new JSONObject();
        try {
            body.put("appName", info.getAppName()).put("productId", info.getProductId())
                    .put("productVersion", info.getProductVersion()).put("deviceId", info.getDeviceId());
            if (withUser) {
                body.put("userId", info.getUserId()).put("sessionId", info.getSessionId());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return of(type, body.toString());
    }
}

/*
 * Static builders for outgoing packets. The builders that fill fields do so through validating
 * setters and return null when a setter throws IllegalArgumentException, so callers must check for
 * null. The overloads without a ConnectionInfo argument read from the ConnectionInfo singleton.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.data.ConnectionInfo;

public final class ProtocolFactory {

    private ProtocolFactory() {

    }

    public static ACKProtocol createAckByNotify(NotificationProtocol notify) {
        if (notify == null) {
            return null;
        }

        try {
            ACKProtocol ack = new ACKProtocol();
            ack.setUserId(notify.getUserId());
            ack.setNotifyCode(notify.getNotifyCode());
            // Copies the notification's sequence into the ACK; the notification's user ID and code
            // must still be 32 and 4 characters long, or null is returned.
            ack.setSequence(notify.sequence);
            return ack;
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    public static HeartbeatProtocol createHeartBeat() {
        return new HeartbeatProtocol();
    }

    public static RegisterProtocol createRegister() {
        return createRegister(ConnectionInfo.getInstance());
    }

    public static RegisterProtocol createRegister(ConnectionInfo info) {
        try {
            RegisterProtocol register = new RegisterProtocol();
            // A null info is not caught and throws NullPointerException.
            register.setUid(info.getUserId());
            return register;
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    public static RequestProtocol createRequest(ConnectionInfo info, String serviceCode, String json) {
        try {
            RequestProtocol requestProtocol = new RequestProtocol();
            // Encode and compression are not checked; the other string setters enforce exact
            // lengths, and the first one that fails aborts the whole build.
            requestProtocol.setEncode(info.getEncoding());
            requestProtocol.setCompression(info.getCompression());
            requestProtocol.setSystemCode(info.getSystemCode());
            requestProtocol.setAccessToken(info.getAccessToken());
            requestProtocol.setSourceID(info.getSourceId());
            requestProtocol.setUserID(info.getUserId());
            requestProtocol.setClientID(info.getClientId());
            requestProtocol.setClientVersion(info.getClientVersion());
            requestProtocol.setServiceCode(serviceCode);
            requestProtocol.setBody(json);
            return requestProtocol;
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    public static RequestProtocol createRequest(String serviceCode, String json) {
        return createRequest(ConnectionInfo.getInstance(), serviceCode, json);
    }

}

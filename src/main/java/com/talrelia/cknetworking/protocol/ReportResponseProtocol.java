/*
 * Decodes the report reply with command 0007: a uid and a sequence, then an optional address. The
 * address is a two-digit decimal length, that many bytes of IP, a one-digit length and that many
 * bytes of port. A missing or malformed length ends parsing early and leaves ip and port as empty
 * strings.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.utils.ByteUtil;

/**
 * uid(32)+sequence(4)+IpLen(2)+Ip(可变)+portLen(1)+port(可变)
 *
 */
public class ReportResponseProtocol extends SequenceProtocol {
    public static final int UID_LEN = 32;

    public static final int RESP_IP_LEN = 2;
    public static final int RESP_IP_PORT_LEN = 1;

    protected String uid;

    protected int ipLen = 0;
    protected int ipPortLen = 0;
    protected String ip = "";
    protected String port = "";

    @Override
    public String getCommand() {
        return "0007";
    }

    @Override
    public int parseBinary(byte[] raw) throws ProtocolException {
        int index = super.parseBinary(raw);

        uid = new String(raw, index, UID_LEN);
        index += UID_LEN;

        sequence = ByteUtil.bytesToInt(raw, index);
        index += SEQUENCE_LEN;

        try {
            ipLen = Integer.parseInt(new String(raw, index, RESP_IP_LEN));
            index += RESP_IP_LEN;
        } catch (Throwable ignored) {
            // NO-OP
        }

        if (ipLen <= 0) {
            return index;
        }

        ip = new String(raw, index, ipLen);
        index += ipLen;

        try {
            ipPortLen = Integer.parseInt(new String(raw, index, RESP_IP_PORT_LEN));
            index += RESP_IP_PORT_LEN;
        } catch (Throwable ignored) {
            // NO-OP
        }

        if (ipPortLen <= 0) {
            return index;
        }

        port = new String(raw, index, ipPortLen);
        index += ipPortLen;

        return index;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }
}

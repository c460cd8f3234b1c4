/*
 * Builds outgoing requests with command 0001 on top of EncodeProtocol's flag bytes. The setters
 * enforce exact character lengths for the fixed fields. getContentData writes those fields in
 * order, with the client version and sequence as four-byte integers, followed by the body bytes
 * with no length field. Every string field starts empty, so each fixed-width field must be set
 * before encoding or its write throws.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.ByteArrayOutputStream;

/**
 * cmd(4) + encode(1) + compression(1)
 * + accesstoken(32) + systemCode(2) + sourceid(8) + userid(32) + clientid(20) + clientVersion(4) + serviceCode(6)
 * + sequence(4)
 * + 消息体
 *
 */
public class RequestProtocol extends EncodeProtocol {

    public static final int ACCESS_TOKEN_LEN = 32;
    public static final int SYSTEM_CODE_LEN = 2;
    public static final int SOURCE_ID_LEN = 8;
    public static final int USER_ID_LEN = 32;
    public static final int CLIENT_ID_LEN = 20;
    public static final int CLIENT_VERSION_LEN = 4;
    public static final int SERVICE_CODE_LEN = 6;

    /**
     * Empty defaults have zero bytes; encoding while any fixed-width one is still empty throws
     * IndexOutOfBoundsException.
     */
    protected String accessToken = "";
    protected String systemCode = "";
    protected String sourceID = "";
    protected String userID = "";
    protected String clientID = "";
    /**
     * Defaults to 1; setClientVersion accepts any int.
     */
    protected int clientVersion = 1;
    protected String serviceCode = "";
    protected String body = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getBody() {
        return body;
    }

    public String getClientID() {
        return clientID;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    @Override
    public String getCommand() {
        return "0001";
    }

    @Override
    public byte[] getContentData() {
        byte[] temp;
        temp = super.getContentData();

        // 256 is only a starting capacity; the fixed fields take 108 bytes after the parent's
        // data, and the body can make the stream grow.
        ByteArrayOutputStream responseByte = new ByteArrayOutputStream(256);

        responseByte.write(temp, 0, temp.length);
        // Slots are filled by byte count from getBytes in the platform charset, while the setters
        // count characters, so a non-ASCII value is cut to its slot.
        responseByte.write(accessToken.getBytes(), 0, ACCESS_TOKEN_LEN);
        responseByte.write(systemCode.getBytes(), 0, SYSTEM_CODE_LEN);
        responseByte.write(sourceID.getBytes(), 0, SOURCE_ID_LEN);
        responseByte.write(userID.getBytes(), 0, USER_ID_LEN);
        responseByte.write(clientID.getBytes(), 0, CLIENT_ID_LEN);
        responseByte.write(ByteUtil.intToBytes(clientVersion), 0, CLIENT_VERSION_LEN);
        responseByte.write(serviceCode.getBytes(), 0, SERVICE_CODE_LEN);
        responseByte.write(ByteUtil.intToBytes(sequence), 0, SEQUENCE_LEN);

        // 添加body的bytes
        temp = body.getBytes();
        responseByte.write(temp, 0, temp.length);

        return responseByte.toByteArray();
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getSourceID() {
        return sourceID;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Returns true, as RegisterProtocol does.
     */
    @Override
    public boolean isNeedGenSequenceAuto() {
        return true;
    }

    public void setAccessToken(String accessToken) {
        if (accessToken == null || accessToken.length() != ACCESS_TOKEN_LEN) {
            throw new IllegalArgumentException("access token length must be " + ACCESS_TOKEN_LEN);
        }
        this.accessToken = accessToken;
    }

    /**
     * Not validated; any length, including empty, is accepted.
     */
    public void setBody(String body) {
        this.body = body;
    }

    public void setClientID(String clientID) {
        if (clientID == null || clientID.length() != CLIENT_ID_LEN) {
            throw new IllegalArgumentException("client id length must be " + CLIENT_ID_LEN);
        }
        this.clientID = clientID;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setServiceCode(String serviceCode) {
        if (serviceCode == null || serviceCode.length() != SERVICE_CODE_LEN) {
            throw new IllegalArgumentException("serviceCode is length must be: " + SERVICE_CODE_LEN);
        }
        this.serviceCode = serviceCode;
    }

    public void setSourceID(String sourceID) {
        if (sourceID == null || sourceID.length() != SOURCE_ID_LEN) {
            throw new IllegalArgumentException("source id length must be " + SOURCE_ID_LEN);
        }
        this.sourceID = sourceID;
    }

    public void setSystemCode(String systemCode) {
        if (systemCode == null || systemCode.length() != SYSTEM_CODE_LEN) {
            throw new IllegalArgumentException("system code length must be " + SYSTEM_CODE_LEN);
        }
        this.systemCode = systemCode;
    }

    public void setUserID(String userID) {
        if (userID == null || userID.length() != USER_ID_LEN) {
            throw new IllegalArgumentException("user id length must be " + USER_ID_LEN);
        }
        this.userID = userID;
    }
}

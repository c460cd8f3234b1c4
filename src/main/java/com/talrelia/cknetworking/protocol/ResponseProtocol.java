/*
 * Decodes server responses with command 0002. After EncodeProtocol's flag bytes it reads a
 * four-byte response code, service code, access token, client ID, sequence and a one-byte last
 * flag. Everything after that is taken as the body. Charset and argument errors are rethrown as
 * ProtocolException.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.config.EncodeConfig;
import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.UnsupportedEncodingException;

/**
 * 0002(4) + 编码类型(1) + 压缩类型(1) + 错误码(4) + 服务代码(6)
 * + accessToken(32) + clientId(20) + sequence(4) + isLast(1)
 * + 消息体(不定长)
 *
 */
public class ResponseProtocol extends EncodeProtocol {

    public static final int RESPONSE_CODE_LEN = 4;
    public static final int SERVICE_CODE_LEN = 6;
    public static final int ACCESS_TOKEN_LEN = 32;
    public static final int CLIENT_ID_LEN = 20;

    protected byte isLast;
    protected int responseCode;
    protected String serviceCode;
    protected String clientID;
    protected String accessToken;
    protected String body;

    public String getAccessToken() {
        return accessToken;
    }

    public String getBody() {
        return body;
    }

    public String getClientID() {
        return clientID;
    }

    @Override
    public String getCommand() {
        return "0002";
    }

    /**
     * True when the flag byte is 0 and false for any other value.
     */
    public boolean getIsLast() {
        return isLast == 0;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    @Override
    public int parseBinary(byte[] raw) throws ProtocolException {
        int index = super.parseBinary(raw);

        try {
            String encode = EncodeConfig.convertType(getEncodeType());

            responseCode = ByteUtil.bytesToInt(raw, index);
            index += RESPONSE_CODE_LEN;

            // Offsets relative to the start index: response code 0, service code 4, access token
            // 10, client ID 42, sequence 62, last flag 66, body from 67. Only the service code is
            // built with the default charset rather than encode.
            serviceCode = new String(raw, index, SERVICE_CODE_LEN);
            index += SERVICE_CODE_LEN;

            accessToken = new String(raw, index, ACCESS_TOKEN_LEN, encode);
            index += ACCESS_TOKEN_LEN;

            clientID = new String(raw, index, CLIENT_ID_LEN, encode);
            index += CLIENT_ID_LEN;

            sequence = ByteUtil.bytesToInt(raw, index);
            index += SEQUENCE_LEN;

            isLast = raw[index];
            index += 1;

            body = new String(raw, index, raw.length - index, encode);
        } catch (UnsupportedEncodingException e) {
            throw new ProtocolException("income protocol encode error", e);
        } catch (IllegalArgumentException ex) {
            throw new ProtocolException(ex);
        }

        // The body runs to the end, so the whole array is reported as consumed.
        return raw.length;
    }
}

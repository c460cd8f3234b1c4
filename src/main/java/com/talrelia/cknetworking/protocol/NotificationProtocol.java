/*
 * Decodes incoming notifications with command 0003. After the base data and the two flag bytes it
 * reads a fixed-width notify code, user ID, timestamp and sequence, and treats everything left as
 * the message body. Text fields use the charset from getEncodeType, and charset or argument errors
 * are rethrown as ProtocolException.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.config.EncodeConfig;
import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.UnsupportedEncodingException;

/**
 * 通知<br/>
 * 通知码(4) + 用户ID(32) + 时间戳(8) + sequence(4) + 消息体(变长) <br/>
 *
 */
public class NotificationProtocol extends EncodeProtocol {

    public static final int NOTIFY_CODE_LEN = 4;
    public static final int USER_ID_LEN = 32;
    public static final int TIMESTAMP_LEN = 8;

    private String notifyCode;
    private String userId;
    private Long timestamp;
    private String content;

    @Override
    public String getCommand() {
        return "0003";
    }

    public String getContent() {
        return content;
    }

    public String getNotifyCode() {
        return notifyCode;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int parseBinary(byte[] raw) throws ProtocolException {
        int index = super.parseBinary(raw);

        try {
            // 获取编码类型
            String encode = EncodeConfig.convertType(getEncodeType());

            notifyCode = new String(raw, index, NOTIFY_CODE_LEN, encode);
            index += NOTIFY_CODE_LEN;

            userId = new String(raw, index, USER_ID_LEN, encode);
            index += USER_ID_LEN;

            // Offsets relative to the start index: notify code at 0, user ID at 4, timestamp at
            // 36, sequence at 44, body from 48.
            timestamp = ByteUtil.bytesToLong(raw, index);
            index += TIMESTAMP_LEN;

            sequence = ByteUtil.bytesToInt(raw, index);
            index += SEQUENCE_LEN;

            // 剩余部分均为消息体
            content = new String(raw, index, raw.length - index, encode);
        } catch (UnsupportedEncodingException e) {
            throw new ProtocolException("income protocol encode error", e);
        } catch (IllegalArgumentException ex) {
            throw new ProtocolException(ex);
        }

        // The body always runs to the end, so the whole array counts as consumed.
        return raw.length;
    }

}

/*
 * Register packet with command 0005: a 32-byte uid followed by a 4-byte sequence after the base
 * Protocol data. getContentData and parseBinary use the same layout, so a packet written here
 * reads back field for field.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.ByteArrayOutputStream;

/**
 * 注册
 *
 */
public class RegisterProtocol extends SequenceProtocol {
    public static final int UID_LEN = 32;

    protected String uid;

    /**
     * Returns true, unlike the SequenceProtocol default.
     */
    @Override
    public boolean isNeedGenSequenceAuto() {
        return true;
    }

    public byte[] getContentData() {
        byte[] temp = super.getContentData();

        int needByteSize = temp.length + UID_LEN + SEQUENCE_LEN;
        ByteArrayOutputStream responseByte = new ByteArrayOutputStream(needByteSize);

        responseByte.write(temp, 0, temp.length);
        // Throws NullPointerException if setUid was never called.
        responseByte.write(uid.getBytes(), 0, UID_LEN);

        temp = ByteUtil.intToBytes(sequence);
        responseByte.write(temp, 0, SEQUENCE_LEN);

        return responseByte.toByteArray();
    }

    @Override
    public String getCommand() {
        return "0005";
    }

    @Override
    public int parseBinary(byte[] raw) throws ProtocolException {
        int index = 0;

        index = super.parseBinary(raw);
        uid = new String(raw, index, UID_LEN);
        index += UID_LEN;

        sequence = ByteUtil.bytesToInt(raw, index);
        index += SEQUENCE_LEN;

        return index;
    }

    /**
     * Length is checked in characters; getBytes may produce more bytes, and only the first 32 are
     * written.
     */
    public void setUid(String uid) {
        if (uid == null || uid.length() != UID_LEN) {
            throw new IllegalArgumentException(
                    "uid length must be " + UID_LEN);
        }

        this.uid = uid;

        // Logs the uid under an empty tag each time it is set.
        Logger.d("", "send ======= uid -> " + this.uid);
    }
}

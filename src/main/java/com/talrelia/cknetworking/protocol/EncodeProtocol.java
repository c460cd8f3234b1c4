/*
 * Adds a one-byte encoding flag and a one-byte compression flag right after the base Protocol
 * data, both when writing and when reading. getContentData appends the two flags. parseBinary
 * reads them back and returns the next offset, so the request, response and notification
 * subclasses continue from that index.
 */
package com.talrelia.cknetworking.protocol;

import java.io.ByteArrayOutputStream;

/**
 * 带有命令模式的编码协议包
 *
 */
public abstract class EncodeProtocol extends SequenceProtocol {

    private static final int ENCODE_LEN = 1;
    private static final int COMPRESSION_LEN = 1;

    public static final String COMPRESSION_NONE = "0";
    public static final String ENCODE_UTF8 = "1";

    private String encode;
    private String compression;

    public String getCompression() {
        return compression;
    }

    @Override
    public byte[] getContentData() {
        byte[] temp = super.getContentData();

        int needByteSize = temp.length + ENCODE_LEN + COMPRESSION_LEN;
        ByteArrayOutputStream responseByte = new ByteArrayOutputStream(needByteSize);

        responseByte.write(temp, 0, temp.length);
        // encode and compression must be set to strings of at least one byte, such as ENCODE_UTF8
        // and COMPRESSION_NONE, or this write throws.
        responseByte.write(encode.getBytes(), 0, ENCODE_LEN);
        responseByte.write(compression.getBytes(), 0, COMPRESSION_LEN);

        return responseByte.toByteArray();
    }

    public String getEncode() {
        return encode;
    }

    public static final String ENCODE_TYPE_UTF8 = "com.dalbelio.service.connection.socket.protocol.EncodeProtocol.UTF8";

    /**
     * Returns ENCODE_TYPE_UTF8 whatever the parsed encode byte says; subclasses turn it into a
     * charset name through EncodeConfig.convertType.
     */
    public String getEncodeType() throws ProtocolException {
        return ENCODE_TYPE_UTF8;
    }

    @Override
    public int parseBinary(byte[] raw) throws ProtocolException {
        // 参数：encode（1），compression（1）
        int index = super.parseBinary(raw);

        encode = new String(raw, index, ENCODE_LEN);
        index += ENCODE_LEN;

        compression = new String(raw, index, COMPRESSION_LEN);
        index += COMPRESSION_LEN;

        return index;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

}

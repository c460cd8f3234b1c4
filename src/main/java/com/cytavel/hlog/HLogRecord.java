/*
 * Encodes one payload as a 16-byte header (magic long, flags int, payload length int) followed by
 * the payload, the layout HLogFile.readRecords parses. Each constructor encodes once, copying the
 * given slice, so later changes to the caller's array do not alter the record.
 */
package com.cytavel.hlog;

import java.nio.ByteBuffer;

public class HLogRecord {
    public static final long MAGIC = -1518889748221104281L;
    public static final int HEADER_SIZE = Long.SIZE / 8 + Integer.SIZE / 8 * 2;

    private int offset;
    private int length;
    private int priority;
    private int category;
    private byte[] data;
    private ByteBuffer buffer;

    public HLogRecord(byte[] data) {
        this.data = data;
        this.offset = 0;
        this.length = data.length;
        this.priority = 0;
        this.category = 0;

        encode();
    }

    public HLogRecord(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.priority = 0;
        this.category = 0;

        encode();
    }

    public HLogRecord(byte[] data, int offset, int length, int priority, int category) {
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.priority = priority;
        this.category = category;

        encode();
    }

    private void encode() {
        // Sized exactly to header plus payload, so toBytes returns an array of getTotalSize bytes.
        buffer = ByteBuffer.allocate(length + HEADER_SIZE);
        buffer.putLong(MAGIC);
        buffer.putInt(encodeFlags());
        buffer.putInt(length);
        buffer.put(data, offset, length);
    }

    /**
     * Keeps the low two bits of priority in bits 0-1 and the low two bits of category in bits 2-3;
     * for example, priority 2 with category 3 gives 2 | 12 = 14, and category 5 contributes only
     * 4.
     */
    private int encodeFlags() {
        int flags = 0;

        flags |= (priority & 0x03);
        flags |= ((category << 2) & 0x0c);

        return flags;
    }

    public byte[] toBytes() {
        return buffer.array();
    }

    public int getLength() {
        return length;
    }

    public int getTotalSize() {
        return length + HEADER_SIZE;
    }
}

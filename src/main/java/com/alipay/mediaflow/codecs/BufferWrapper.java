/*
 * Mutable holder for one codec buffer: its index, presentation time, flags, size, offset and
 * optional bytes, plus a map of named long values. toString prints data as an array reference, not
 * its contents.
 */
package com.alipay.mediaflow.codecs;

import java.util.HashMap;

public class BufferWrapper {
    public boolean consumed = false;
    public int index = -1;
    public long pts = -1;
    public int flags = 0;
    public int size = -1;
    public int offset = 0;
    public byte[] data = null;
    public int test = 0;
    public HashMap<String, Long> statisticsMap = new HashMap<String, Long>();

    @Override
    public String toString() {
        return "BufferWrapper{" +
                "consumed=" + consumed +
                ", index=" + index +
                ", pts=" + pts +
                ", flags=" + flags +
                ", size=" + size +
                ", offset=" + offset +
                ", data=" + data +
                '}';
    }
}

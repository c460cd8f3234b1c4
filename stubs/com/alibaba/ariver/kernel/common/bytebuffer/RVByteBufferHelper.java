// Stand-in for the Ariver kernel (not served): hands binary data to the bridge as an ArrayBuffer value
// (a read-only ByteBuffer over the first length bytes).
package com.alibaba.ariver.kernel.common.bytebuffer;

import java.nio.ByteBuffer;

public class RVByteBufferHelper {
    public static ByteBuffer wrap(byte[] data, int length) {
        return ByteBuffer.wrap(data, 0, length).asReadOnlyBuffer();
    }
}

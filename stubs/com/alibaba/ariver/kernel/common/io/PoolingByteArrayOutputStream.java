// Stand-in for the Ariver kernel (not served): a byte output stream whose first buffer comes from the kernel's
// shared buffer pool (IOUtils.getBuf) and goes back to it on close.
package com.alibaba.ariver.kernel.common.io;

import com.alibaba.ariver.kernel.common.utils.IOUtils;

import java.io.ByteArrayOutputStream;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
    private byte[] mPooled;

    public PoolingByteArrayOutputStream() {
        super(0);
        mPooled = IOUtils.getBuf(256);
        buf = mPooled;
    }

    @Override
    public synchronized void close() {
        if (mPooled == null) {
            return;
        }
        if (buf == mPooled) {
            buf = new byte[0];
            count = 0;
        }
        IOUtils.returnBuf(mPooled);
        mPooled = null;
    }
}

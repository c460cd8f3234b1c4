/*
 * Wraps an InputStream that is either supplied up front or opened by a StreamFactory on the first
 * read, skip or available call. With a factory, the work of opening, such as a network request,
 * happens only once data is actually consumed.
 */
package com.cytavel.h5offline.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 资源流包装类
 */
public class LazyInputStream extends InputStream {

    // 被包装的流
    private InputStream is = null;

    // 流处理工厂
    private StreamFactory factory;

    public LazyInputStream(StreamFactory factory) {
        this.factory = factory;
    }

    /**
     * 接管流资源
     *
     * @param is 流
     */
    public LazyInputStream(InputStream is) {
        this.is = is;
    }

    /**
     * 首次使用时通过工厂创建流
     */
    private InputStream getStream() throws IOException {
        // A factory that returns null makes this act as an empty stream: reads give -1, while
        // available and skip give 0. The factory is asked again on each call while is stays null.
        if (is == null) {
            is = factory.open();
        }
        return is;
    }

    @Override
    public int available() throws IOException {
        InputStream is = getStream();
        return is != null ? is.available() : 0;
    }

    @Override
    public int read() throws IOException {
        InputStream is = getStream();
        return is != null ? is.read() : -1;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        InputStream is = getStream();
        return is != null ? is.read(buffer) : -1;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        InputStream is = getStream();
        return is != null ? is.read(buffer, byteOffset, byteCount) : -1;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        InputStream is = getStream();
        return is != null ? is.skip(byteCount) : 0;
    }

    @Override
    public void close() throws IOException {
        if (is != null) {
            is.close();
        }
    }
}

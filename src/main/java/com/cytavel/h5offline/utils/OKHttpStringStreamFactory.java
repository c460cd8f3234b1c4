/*
 * Serves a fixed string as a stream. Null or empty content opens as null, which LazyInputStream
 * treats as empty, and the bytes use the platform charset.
 */
package com.cytavel.h5offline.utils;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 基于字符串的流构造工厂
 */
public class OKHttpStringStreamFactory implements StreamFactory {

    private final String content;

    public OKHttpStringStreamFactory(String content) {
        this.content = content;
    }

    @Override
    public InputStream open() throws IOException {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return new ByteArrayInputStream(content.getBytes());
    }
}

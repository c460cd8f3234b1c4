/*
 * Opens a stream on demand; LazyInputStream treats a null return as empty.
 */
package com.cytavel.h5offline.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 资源流工厂
 */
public interface StreamFactory {
    InputStream open() throws IOException;
}

// Stand-in for the Ariver kernel IO helpers (not served): stream reads, quiet closes, asset text and
// a small pool of copy buffers.
package com.alibaba.ariver.kernel.common.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

public class IOUtils {
    private static final ArrayDeque<byte[]> buffers = new ArrayDeque<>();

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                RVLogger.d("IOUtils", "close failed: " + ignored);
            }
        }
    }

    public static synchronized byte[] getBuf(int size) {
        for (byte[] buf : buffers) {
            if (buf.length >= size) {
                buffers.remove(buf);
                return buf;
            }
        }
        return new byte[size];
    }

    public static synchronized void returnBuf(byte[] buf) {
        if (buf != null && buffers.size() < 8) {
            buffers.push(buf);
        }
    }

    /** All the stream's bytes, null when it can't be read; the stream is closed. */
    public static byte[] readToByte(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = getBuf(4096);
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            RVLogger.w("IOUtils", "read failed: " + e);
            return null;
        } finally {
            returnBuf(buf);
            closeQuietly(in);
        }
        return out.toByteArray();
    }

    /** The asset's text, or null when it can't be read. */
    public static String readAsset(Resources resources, String name) {
        if (resources == null || name == null) {
            return null;
        }
        try {
            byte[] data = readToByte(resources.getAssets().open(name));
            return data == null ? null : new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            RVLogger.w("IOUtils", "no asset " + name);
            return null;
        }
    }
}

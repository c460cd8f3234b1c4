// Stand-in for the mPaaS Quinox framework's resource table reader (not served): the packages (id to
// name) that the resources.arsc of an APK, or a bare resources.arsc file, declares; null when the
// file can't be read as one.
package com.alipay.mobile.quinox.bundle.tools;

import android.util.SparseArray;

import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BundleResHelper {
    private static final int RES_TABLE_TYPE = 0x0002;
    private static final int RES_TABLE_PACKAGE_TYPE = 0x0200;

    public static SparseArray<String> readPackageFromArsc(String path) {
        try {
            byte[] arsc;
            if (path.endsWith(".arsc")) {
                try (InputStream in = new FileInputStream(new File(path))) {
                    arsc = StreamUtil.streamToBytes(in);
                }
            } else {
                try (ZipFile zip = new ZipFile(path)) {
                    ZipEntry entry = zip.getEntry("resources.arsc");
                    if (entry == null) {
                        return null;
                    }
                    try (InputStream in = zip.getInputStream(entry)) {
                        arsc = StreamUtil.streamToBytes(in);
                    }
                }
            }
            ByteBuffer buffer = ByteBuffer.wrap(arsc).order(ByteOrder.LITTLE_ENDIAN);
            if ((buffer.getShort(0) & 0xffff) != RES_TABLE_TYPE) {
                return null;
            }
            int tableSize = Math.min(buffer.getInt(4), arsc.length);
            SparseArray<String> packages = new SparseArray<>();
            int offset = buffer.getShort(2) & 0xffff;
            while (offset + 8 <= tableSize) {
                int type = buffer.getShort(offset) & 0xffff;
                int size = buffer.getInt(offset + 4);
                if (size <= 0) {
                    break;
                }
                if (type == RES_TABLE_PACKAGE_TYPE) {
                    int id = buffer.getInt(offset + 8);
                    String name = new String(arsc, offset + 12, 256, StandardCharsets.UTF_16LE);
                    int end = name.indexOf('\0');
                    packages.put(id, end >= 0 ? name.substring(0, end) : name);
                }
                offset += size;
            }
            return packages;
        } catch (Throwable t) {
            TraceLogger.w("BundleResHelper", t);
            return null;
        }
    }
}

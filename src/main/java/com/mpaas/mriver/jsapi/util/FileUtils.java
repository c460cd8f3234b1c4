package com.mpaas.mriver.jsapi.util;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers of the JS APIs.
 */
public class FileUtils {

    /** The file's bytes, or null when it can't be read. */
    public static byte[] fileToByte(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            RVLogger.e("jsapi:FileUtils", "fileToByte " + file, e);
            return null;
        }
    }

    /** A raw file system path ("/..."), which a mini program may not hand in; its files go by local id or address. */
    public static boolean isLocalPath(String path) {
        return path != null && path.startsWith("/");
    }

    /** Whether the path names an existing, readable file. */
    public static boolean checkFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead();
    }
}

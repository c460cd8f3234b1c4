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
}

// Stand-in for the Bytedance face-check SDK's file helper: writes captured bytes to a file and
// deletes files the check no longer needs.
package com.bytedance.labcv.bytedcertsdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bytes to the path (parent folders are made); the path, or null when writing failed.
     */
    public static String saveBytesToFile(byte[] bytes, String path) {
        if (bytes == null || path == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Deletes the file at the path; false when there was nothing to delete or it could not be.
     */
    public static boolean deleteFileByPath(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}

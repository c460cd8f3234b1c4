// Stand-in for the mPaaS Quinox framework's file helpers (not served).
package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /** Deletes a file or a directory with all it holds; true when nothing is left (or was there). */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteSingleFileImmediately(File file) {
        return file == null || !file.exists() || file.delete();
    }

    /** The plain files under dir, at any depth. */
    public static File[] listFiles(File dir) {
        List<File> files = new ArrayList<>();
        collectFiles(dir, files);
        return files.toArray(new File[0]);
    }

    private static void collectFiles(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, files);
            } else {
                files.add(child);
            }
        }
    }

    /** Copies from to to (made with its parent dirs); false when the copy failed. */
    public static boolean copyFile(File from, File to) {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            StreamUtil.streamToStream(new FileInputStream(from), new FileOutputStream(to));
            return true;
        } catch (IOException e) {
            TraceLogger.w("FileUtil", e);
            return false;
        }
    }
}

/*
 * Static helpers that delete and measure this app's storage directories. clearAll chains the
 * cache, external cache, databases, shared_prefs and files directories, then any extra paths, and
 * each goes through deleteRecursive. getTotalCacheSize adds up four of those directories with
 * getFileSize, and getFormattedCacheSize turns the sum into display text.
 */
package com.cytavel.atlas.utils;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;

public class DataCleanUtil {

    private DataCleanUtil() {
    }

    // 清除应用缓存
    public static void clearCache(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    // 清除所有数据
    public static void clearAll(Context context, String... customPaths) {
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        // A null varargs array stops after the built-in directories; an empty array simply loops
        // zero times.
        if (customPaths == null) return;
        for (String path : customPaths) {
            deletePath(path);
        }
    }

    // 递归删除目录及其内容
    public static void deleteRecursive(File dir) {
        // Depth-first: children are removed before their directory, because File.delete fails on a
        // non-empty directory. Its boolean result is ignored, so files that cannot be deleted stay
        // without notice.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                deleteRecursive(new File(dir, child));
            }
        }
        dir.delete();
    }

    // 删除指定路径的文件或目录
    public static void deletePath(String path) {
        deleteRecursive(new File(path));
    }

    // 获取目录的大小
    public static long getFileSize(File dir) {
        long size = 0;
        // listFiles returns null for a missing path or a plain file, so those count as 0 bytes,
        // not as the file's length.
        File[] files = dir.listFiles();
        if (files == null) return 0;
        for (File file : files) {
            if (file.isDirectory()) {
                size += getFileSize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }

    // 清除数据库
    public static void clearDatabases(Context context) {
        // databases and shared_prefs sit beside the files directory, under its parent in the app
        // data directory.
        File dir = new File(context.getFilesDir().getParent() + "/databases");
        deleteRecursive(dir);
    }

    // 清除 SharedPreferences
    public static void clearSharedPrefs(Context context) {
        File dir = new File(context.getFilesDir().getParent() + "/shared_prefs");
        deleteRecursive(dir);
    }

    // 清除文件目录
    public static void clearFilesDir(Context context) {
        File dir = context.getFilesDir();
        deleteRecursive(dir);
    }

    // 清除外部缓存
    public static void clearExternalCache(Context context) {
        // 检查外部存储是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 获取外部缓存目录
            File externalCacheDir = context.getExternalCacheDir();
            // 删除外部缓存目录中的所有内容
            deleteRecursive(externalCacheDir);
        }
    }

    // 获取总的缓存大小
    public static long getTotalCacheSize(Context context) {
        long size = 0;

        // 缓存目录大小
        size += getFileSize(context.getCacheDir());

        // 数据库目录大小
        size += getFileSize(new File(context.getFilesDir().getParent() + "/databases"));

        // SharedPreferences 目录大小
        size += getFileSize(new File(context.getFilesDir().getParent() + "/shared_prefs"));

        // 文件目录大小
        size += getFileSize(context.getFilesDir());

        return size;
    }

    // 获取总的缓存大小并格式化
    public static String getFormattedCacheSize(Context context) {
        long size = getTotalCacheSize(context);
        // Formatter picks the unit, e.g. 1,500,000 bytes is shown in megabytes rather than as a
        // byte count.
        return Formatter.formatFileSize(context, size);
    }
}

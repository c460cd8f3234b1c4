/*
 * Finds cache files in a subdirectory of the app's internal files directory and reads objects
 * stored there as GZIP-compressed Java serialization. getCacheFile builds on getCacheDirPath,
 * which creates the subdirectory when it is missing. getCacheFile and readObject both log failures
 * through ErrorLog and return null instead of throwing.
 */
package com.mob.util;

import android.content.Context;
import android.text.TextUtils;

import com.mob.commons.log.ErrorLog;
import com.mob.prefs.KeyTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

public class FileUtils2 {

    private static final String cacheSubDir;      //缓存文件子目录

    static {
        // Computed once at class load. The slashes on both sides let getCacheDirPath append it
        // directly to the files directory path and leave a trailing separator.
        cacheSubDir = "/" + KeyTable.getEntry(64) + "/";
    }

    /**
     * 获取本地目录缓存文件
     */
    public static File getCacheFile(Context context, String cacheFileName) {
        File target;
        try {
            String path = getCacheDirPath(context);
            if (path != null) {
                target = new File(path, cacheFileName);
                // Creates missing parent directories so callers can open the returned file for
                // writing straight away; the file itself is not created here.
                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }
                return target;
            }
        } catch (Throwable t) {
            ErrorLog.log(t);
        }
        return null;
    }


    /**
     * 读取对象数据
     *
     * @param path 文件路径
     * @return 如果存在对象返回对应对象，不存在则返回null
     */
    public static Object readObject(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = null;
            try {
                file = new File(path);
                if (!file.exists()) {
                    file = null;
                }
            } catch (Throwable t) {
                ErrorLog.log(t);
                file = null;
            }

            // file is null here for an empty path, a missing file or a failed File lookup, and
            // each of these ends in the null return.
            if (file != null) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    GZIPInputStream gZIPInputStream = new GZIPInputStream(fileInputStream);
                    ObjectInputStream in = new ObjectInputStream(gZIPInputStream);
                    Object object = in.readObject();
                    in.close();
                    return object;
                } catch (Throwable t) {
                    ErrorLog.log(t);
                }
            }
        }
        return null;
    }

    public  static String getCacheDirPath(Context context) {
        // The path keeps its trailing slash and is returned even if mkdirs fails.
        String path = context.getFilesDir().getAbsolutePath()+cacheSubDir;
        File tmpFile = new File(path);
        if (!tmpFile.exists ()) {
            tmpFile.mkdirs ();
        }
        return path;
    }
}

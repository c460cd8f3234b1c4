package com.cytavel.publicbundle.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers: app cache and files paths, small text files in the app's base folder on shared
 * storage, recursive deletes, and saving or shrinking bitmaps.
 */
public class FileUtils {

    private static final String BASE_DIR_NAME = "cytavel";

    /** The app's folder on shared storage, created when missing. */
    public static String getBaseDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), BASE_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** External cache folder (internal cache when there is none), ending with a separator. */
    public static String getExternalCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** External files folder of the given type, or null when external storage is not there. */
    public static String getExternalFilesPath(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** External files folder of the given type, else the same folder in internal storage. */
    public static String getFilePath(Context context, String type) {
        String path = getExternalFilesPath(context, type);
        if (path != null) {
            return path;
        }
        File dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Creates the file and its parent folders; true when the file exists afterwards. */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes content as the file fileName in the base folder, replacing what was there. */
    public static boolean writeString(String content, String fileName) {
        if (content == null || fileName == null) {
            return false;
        }
        File file = new File(getBaseDir(), fileName);
        if (!createFile(file)) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /** The text of the file fileName in the base folder, or null when it can't be read. */
    public static String readString(String fileName) {
        if (fileName == null) {
            return null;
        }
        File file = new File(getBaseDir(), fileName);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Deletes everything inside the folder and the folder itself. */
    public static boolean deleteDirectory(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.isDirectory() && deleteFile(dir);
    }

    /** Moves oldPath to newPath, replacing a file already at newPath. */
    public static boolean renameFile(String oldPath, String newPath) {
        if (oldPath == null || newPath == null) {
            return false;
        }
        File from = new File(oldPath);
        File to = new File(newPath);
        if (!from.exists()) {
            return false;
        }
        if (to.exists() && !from.equals(to)) {
            to.delete();
        }
        return from.renameTo(to);
    }

    /** Saves the bitmap as PNG into file. */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        if (bitmap == null || !createFile(file)) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Shrinks the bitmap until its JPEG form is at most maxSizeKb kilobytes; a bitmap already
     * that small comes back unchanged. Both sides shrink by the square root of the size ratio.
     */
    public static Bitmap scaleBitmap(double maxSizeKb, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        double sizeKb = out.size() / 1024.0;
        if (sizeKb <= maxSizeKb) {
            return bitmap;
        }
        double ratio = Math.sqrt(sizeKb / maxSizeKb);
        int width = Math.max(1, (int) (bitmap.getWidth() / ratio));
        int height = Math.max(1, (int) (bitmap.getHeight() / ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

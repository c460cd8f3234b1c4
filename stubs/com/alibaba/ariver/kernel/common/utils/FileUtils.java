// Stand-in for the Ariver kernel file helpers (not served): existence, recursive delete and the
// MD5 name of a string, joining paths and creating files, over java.io.File; the extension and
// MIME type a URL names.
package com.alibaba.ariver.kernel.common.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /** The path joined with the name by one separator. */
    public static String combinePath(String path, String name) {
        if (TextUtils.isEmpty(path)) {
            return name;
        }
        if (TextUtils.isEmpty(name)) {
            return path;
        }
        boolean slashEnd = path.endsWith(File.separator);
        boolean slashStart = name.startsWith(File.separator);
        if (slashEnd && slashStart) {
            return path + name.substring(1);
        }
        return slashEnd || slashStart ? path + name : path + File.separator + name;
    }

    /** Creates the file and its parent directories; true when the file is there afterwards. */
    public static boolean create(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile() || file.exists();
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** As create(path); with overwrite, a file already there is deleted first, so it starts empty. */
    public static boolean create(String path, boolean overwrite) {
        if (overwrite && exists(path)) {
            delete(path);
        }
        return create(path);
    }

    /** The file extension of the URL's path (without its query), lower case; "" when it has none. */
    public static String getFileExtensionFromUrl(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return extension == null ? "" : extension.toLowerCase(java.util.Locale.ROOT);
    }

    /** The text after the last dot of the path's file name (query and fragment left out); "" when none. */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        int end = name.length();
        for (char mark : new char[]{'?', '#'}) {
            int at = name.indexOf(mark);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        name = name.substring(0, end);
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The MIME type of the URL's file extension, or null when it is not known. */
    public static String getMimeType(String url) {
        String extension = getFileExtensionFromUrl(url);
        return TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /** Deletes the file or directory (with everything in it); true when nothing is left. */
    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** Lower-case hex MD5 of the string's UTF-8 bytes; null for null. */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

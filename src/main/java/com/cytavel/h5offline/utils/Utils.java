package com.cytavel.h5offline.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers of the offline module: process and version checks, mime types, hashes and paths.
 */
public final class Utils {

    /**
     * Resource types the offline proxy serves; anything else is left to the WebView.
     */
    private static final Set<String> SUPPORTED_MIME_TYPES = new HashSet<>(Arrays.asList(
            "text/html", "text/css", "text/javascript", "application/javascript", "application/x-javascript",
            "application/json", "image/png", "image/jpeg", "image/gif", "image/webp", "image/svg+xml",
            "font/woff", "font/woff2", "application/font-woff", "font/ttf"));

    private Utils() {
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return TextUtils.equals(info.processName, context.getPackageName());
            }
        }
        return true;
    }

    /**
     * The installed version name, "0" when the package manager has none.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (!TextUtils.isEmpty(pi.versionName)) {
                return pi.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Name of the folder of this app version under the offline root; folders of other versions
     * are stale.
     */
    public static String getCurrentVersion(Context context) {
        return getAppVersion(context);
    }

    public static String getDirName(Context context) {
        return getCurrentVersion(context);
    }

    public static String getMimeType(Uri uri) {
        String path = uri == null ? null : uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return "text/html";
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (TextUtils.isEmpty(extension)) {
            int dot = path.lastIndexOf('.');
            extension = dot >= 0 ? path.substring(dot + 1) : "";
        }
        extension = extension.toLowerCase();
        switch (extension) {
            case "":
            case "htm":
            case "html":
                return "text/html";
            case "js":
                return "application/javascript";
            case "css":
                return "text/css";
            case "json":
                return "application/json";
            case "svg":
                return "image/svg+xml";
            case "webp":
                return "image/webp";
            default:
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                return type == null ? "" : type;
        }
    }

    public static boolean isSupportedMimeType(String mimeType) {
        return mimeType != null && SUPPORTED_MIME_TYPES.contains(mimeType);
    }

    /**
     * Only http(s) resources can be fetched by the offline proxy.
     */
    public static boolean isSupportedUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * SHA-1 of the text as lower-case hex.
     */
    public static String getHash(String content) {
        if (content == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(content.hashCode());
        }
    }

    /**
     * Makes the released index.html in the given package folder readable to the WebView.
     */
    public static boolean processIndexFile(File indexDir) {
        if (indexDir == null) {
            return false;
        }
        File index = indexDir.isDirectory() ? new File(indexDir, "index.html") : indexDir;
        return index.isFile() && index.setReadable(true, false);
    }

    /**
     * Deletes a single file; folders are left alone.
     */
    public static boolean deleteFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    public static String joinPath(String parent, String child) {
        if (TextUtils.isEmpty(parent)) {
            return child;
        }
        if (TextUtils.isEmpty(child)) {
            return parent;
        }
        boolean parentSlash = parent.endsWith("/");
        boolean childSlash = child.startsWith("/");
        if (parentSlash && childSlash) {
            return parent + child.substring(1);
        }
        return parentSlash || childSlash ? parent + child : parent + "/" + child;
    }
}

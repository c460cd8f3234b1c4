// Stand-in for the UC core's entry (outside code, not served): extracting the packaged core archive,
// the setup task that loads it (SetupTask), global options, the traffic counter (the app's own
// network traffic here, as the core's requests go through the platform) and the precache that
// answers a page's requests for resources handed over beforehand.
package com.uc.webview.export.extension;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;
import android.util.Pair;

import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.utility.SetupTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UCCore {
    private static final Map<String, Object> globalOptions = new ConcurrentHashMap<>();
    private static final Map<String, WebResourceResponse> precache = new ConcurrentHashMap<>();
    private static final Map<String, Long> precacheExpiry = new ConcurrentHashMap<>();

    public static void setGlobalOption(String key, Object value) {
        if (value == null) {
            globalOptions.remove(key);
        } else {
            globalOptions.put(key, value);
        }
    }

    /** The global option set under the key (null: none). */
    public static Object getGlobalOption(String key) {
        return globalOptions.get(key);
    }

    /** A setup task holding the first option; more options are set on it before it starts. */
    public static SetupTask setup(String key, Object value) {
        return new SetupTask().setup(key, value);
    }

    /**
     * Unpacks the core archive into the target dir, unless the dir already holds every file of the
     * archive (overwrite unpacks it anyway).
     */
    public static void extractWebCoreLibraryIfNeeded(Context context, String archivePath, String targetDir,
                                                     boolean overwrite) {
        File target = new File(targetDir);
        try (ZipFile archive = new ZipFile(archivePath)) {
            if (!overwrite && holdsAll(archive, target)) {
                return;
            }
            String root = target.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = archive.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the core dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = archive.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("extract core archive " + archivePath + " failed", e);
        }
    }

    private static boolean holdsAll(ZipFile archive, File target) {
        Enumeration<? extends ZipEntry> entries = archive.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (!entry.isDirectory() && !new File(target, entry.getName()).isFile()) {
                return false;
            }
        }
        return true;
    }

    /** Bytes received and sent so far. */
    public static Pair<Long, Long> getTraffic() {
        int uid = Process.myUid();
        return new Pair<>(Math.max(0L, TrafficStats.getUidRxBytes(uid)), Math.max(0L, TrafficStats.getUidTxBytes(uid)));
    }

    /** Keeps the responses by URL for a page's requests, for "maxAge" seconds (none: until cleared). */
    public static void precacheResources(Map<String, WebResourceResponse> resources, Map<String, String> params) {
        long expiry = Long.MAX_VALUE;
        String maxAge = params == null ? null : params.get("maxAge");
        if (maxAge != null) {
            expiry = SystemClock.elapsedRealtime() + Long.parseLong(maxAge.trim()) * 1000L;
        }
        for (Map.Entry<String, WebResourceResponse> entry : resources.entrySet()) {
            precache.put(entry.getKey(), entry.getValue());
            precacheExpiry.put(entry.getKey(), expiry);
        }
    }

    public static void clearPrecacheResources(String[] urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (url != null) {
                precache.remove(url);
                precacheExpiry.remove(url);
            }
        }
    }

    /** The precached response for the URL while it is fresh; each is handed out once. */
    public static WebResourceResponse getPrecachedResource(String url) {
        Long expiry = precacheExpiry.get(url);
        if (expiry == null) {
            return null;
        }
        WebResourceResponse response = precache.get(url);
        clearPrecacheResources(new String[]{url});
        return expiry < SystemClock.elapsedRealtime() ? null : response;
    }
}

// Stand-in for the mPaaS image loader (not served): decodes a data: URL or fetches an http(s) URL on
// a worker thread and hands the bitmap (or null when it fails) to the listener on the main thread.
package com.mpaas.mriver.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ImageUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class H5ImageUtil {
    private static final String TAG = "H5ImageUtil";

    /** Whether the URL's file extension is that of an image type. */
    public static boolean isImage(String url) {
        String mimeType = com.alibaba.ariver.kernel.common.utils.FileUtils.getMimeType(url);
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static Bitmap base64ToBitmap(String data) {
        return ImageUtil.base64ToBitmap(data);
    }

    /** The image format a data URL names ("data:image/jpeg;base64,..." is jpeg); png when it names none. */
    public static String getExtensionFromBase64(String data) {
        if (data != null && data.startsWith("data:image/")) {
            int end = data.indexOf(';');
            if (end < 0) {
                end = data.indexOf(',');
            }
            if (end > "data:image/".length()) {
                return data.substring("data:image/".length(), end);
            }
        }
        return "png";
    }

    /** Writes the bitmap to the file in the format; false when it can't be written. */
    public static boolean writeImage(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        java.io.FileOutputStream out = null;
        try {
            out = new java.io.FileOutputStream(path);
            return bitmap.compress(format, 100, out);
        } catch (java.io.IOException e) {
            RVLogger.e(TAG, "writeImage " + path, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }

    public static void loadImage(String url, H5ImageListener listener) {
        loadImage(url, null, listener);
    }

    public static void loadImage(final String url, String appId, final H5ImageListener listener) {
        if (url == null || listener == null) {
            return;
        }
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = url.startsWith("data:") ? base64ToBitmap(url) : download(url);
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImage(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            RVLogger.w(TAG, "load " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

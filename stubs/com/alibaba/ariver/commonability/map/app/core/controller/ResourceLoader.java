// Stand-in for the Ariver map resource loader (not served): loads a picture by http(s) URL, file://
// URL or path on a background thread and hands it (null when it can't be read) to the callback on the
// main thread.
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.zebra.ZebraLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceLoader extends H5MapController {
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    public ResourceLoader(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void loadImage(final String url, final ZebraLoader.OnLoadImageCallback callback) {
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = read(url);
                mMapContainer.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap read(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring("file://".length()) : url);
        } catch (Exception e) {
            RVLogger.w("RVEmbedMapView", "loadImage failed: " + url + " " + e);
            return null;
        }
    }
}

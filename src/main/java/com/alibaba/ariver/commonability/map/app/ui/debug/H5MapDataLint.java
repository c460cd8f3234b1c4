/*
 * Static checks for the map debug tools, each independent and sharing no state. canAccess probes a
 * URL on an IO worker thread and reports through a callback whether any HTTP response came back.
 * containsMarkerWithoutId scans the "markers" array of a params object for an entry with no "id"
 * key. hasLocationPermission reports whether either coarse or fine location permission is granted.
 */
package com.alibaba.ariver.commonability.map.app.ui.debug;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

public class H5MapDataLint {

    /**
     * 是否有访问权限（网络连接）
     */
    public static void canAccess(final String url, final H5DataCallback<Boolean> callback) {
        // With no callback there is nowhere to report the result, so no connection is opened at
        // all.
        if (callback == null) {
            return;
        }
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL hostURL = new URL(url);
                    connection = (HttpURLConnection) hostURL.openConnection();
                    // getResponseCode performs the request, and any code counts as reachable, so a
                    // 404 or 500 still reports true; only an exception, such as a malformed URL or
                    // a network failure, reports false.
                    int code = connection.getResponseCode();
                    RVLogger.d("RVEmbedMapView", url + " response " + code);
                    // The callback runs on the worker thread that runs this task, so callers that
                    // touch views must switch threads themselves.
                    callback.callback(true);
                } catch (Throwable e) {
                    RVLogger.e("RVEmbedMapView", e);
                    callback.callback(false);
                } finally {
                    if (connection != null) {
                        try {
                            connection.disconnect();
                        } catch (Throwable e) {
                            RVLogger.e("RVEmbedMapView", e);
                        }
                    }
                }
            }
        });
    }

    /**
     * 是否有点位缺少 id
     */
    public static boolean containsMarkerWithoutId(JSONObject params) {
        // A missing "markers" key falls back to an empty array, so the result is false.
        JSONArray array = JSONUtils.getJSONArray(params, "markers", new JSONArray());
        if (array != null && array.size() != 0) {
            for (int i = 0, l = array.size(); i < l; i++) {
                JSONObject obj = array.getJSONObject(i);
                // Null entries are skipped, and an "id" key present with a null value still counts
                // as having an id.
                if (obj != null && !obj.containsKey("id")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查是否有定位权限
     */
    public static boolean hasLocationPermission(Context context) {
        // Either permission is enough, so a grant of coarse location alone returns true.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}

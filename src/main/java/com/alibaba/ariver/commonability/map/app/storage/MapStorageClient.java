/*
 * Sends location reads and writes across processes through `RVRemoteUtils` to `MapStorageHandler`,
 * using a `Bundle` whose "method" entry picks the operation. `postLocation` only logs whether the
 * reply carried a zero "error". `requestLocation` turns the reply's coordinates into an `RVDPoint`
 * for the caller. The `Page` overloads resolve the page's `App` and delegate, passing null when
 * the page itself is null.
 */
package com.alibaba.ariver.commonability.map.app.storage;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.core.ipc.RVRemoteUtils;
import com.alibaba.ariver.commonability.core.ipc.RemoteCallback;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MapStorageClient {

    public static final MapStorageClient INSTANCE = new MapStorageClient();

    public void postLocation(App app, RVDPoint point) {
        // A null point is dropped without any remote call.
        if (point == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("method", "setL");
        bundle.putDouble("x", point.x);
        bundle.putDouble("y", point.y);
        // Coordinates travel as doubles under "x" and "y", the same keys `requestLocation` reads
        // back.
        RVRemoteUtils.call(app, bundle, MapStorageHandler.class, new RemoteCallback() {
            @Override
            public void callback(Bundle result) {
                // A reply with no "error" entry reads as 0 and is logged as success.
                RVLogger.d("RVEmbedMapView", "MapLocationClient.postLocation: callback "
                        + (BundleUtils.getInt(result, "error", 0) == 0));
            }
        });
    }

    public void postLocation(Page page, RVDPoint point) {
        App app = page != null ? page.getApp() : null;
        postLocation(app, point);
    }

    public void requestLocation(App app, final H5DataCallback<RVDPoint> callback) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "getL");
        RVRemoteUtils.call(app, bundle, MapStorageHandler.class, new RemoteCallback() {
            @Override
            public void callback(Bundle result) {
                RVLogger.d("RVEmbedMapView", "MapLocationClient.requestLocation: callback "
                        + (BundleUtils.getInt(result, "error", 0) == 0));

                if (callback != null) {
                    // The point is built whatever the error value is; a missing "x" or "y" comes
                    // through as -1.
                    RVDPoint point = new RVDPoint();
                    point.x = BundleUtils.getDouble(result, "x", -1);
                    point.y = BundleUtils.getDouble(result, "y", -1);
                    callback.callback(point);
                }
            }
        });
    }

    public void requestLocation(Page page, H5DataCallback<RVDPoint> callback) {
        App app = page != null ? page.getApp() : null;
        requestLocation(app, callback);
    }

}

// Stand-in for the Ariver map storage handler (not served): the server side of MapStorageClient's calls,
// "setL" and "getL" on MapStorageServer; error 0 when done, 1 when not.
package com.alibaba.ariver.commonability.map.app.storage;

import android.os.Bundle;

import com.alibaba.ariver.commonability.core.ipc.RemoteCallback;
import com.alibaba.ariver.commonability.core.ipc.RemoteHandler;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;

public class MapStorageHandler implements RemoteHandler {

    @Override
    public void handle(Bundle data, final RemoteCallback callback) {
        final Bundle result = new Bundle();
        String method = data != null ? data.getString("method") : null;
        if ("setL".equals(method)) {
            RVDPoint point = new RVDPoint();
            point.x = data.getDouble("x");
            point.y = data.getDouble("y");
            MapStorageServer.INSTANCE.setLocation(point, new H5DataCallback<Boolean>() {
                @Override
                public void callback(Boolean done) {
                    result.putInt("error", Boolean.TRUE.equals(done) ? 0 : 1);
                    answer(callback, result);
                }
            });
        } else if ("getL".equals(method)) {
            MapStorageServer.INSTANCE.getLocation(new H5DataCallback<RVDPoint>() {
                @Override
                public void callback(RVDPoint point) {
                    if (point != null) {
                        result.putInt("error", 0);
                        result.putDouble("x", point.x);
                        result.putDouble("y", point.y);
                    } else {
                        result.putInt("error", 1);
                    }
                    answer(callback, result);
                }
            });
        } else {
            result.putInt("error", 1);
            answer(callback, result);
        }
    }

    private static void answer(RemoteCallback callback, Bundle result) {
        if (callback != null) {
            callback.callback(result);
        }
    }
}

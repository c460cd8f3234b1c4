// Stand-in for the Ariver map location cache (not served): the last location of this process, first
// read from the map storage (x longitude, y latitude) and then kept from each new fix.
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.app.storage.MapStorageClient;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;

public class StorageCache {
    public static final StorageCache INSTANCE = new StorageCache();

    private volatile H5MapLocation mLocation;

    public H5MapLocation getLocation() {
        return mLocation;
    }

    public void putLocation(H5MapLocation location) {
        if (location != null) {
            mLocation = location;
        }
    }

    public void initLocation(Page page) {
        MapStorageClient.INSTANCE.requestLocation(page, new H5DataCallback<RVDPoint>() {
            @Override
            public void callback(RVDPoint point) {
                if (mLocation == null && point != null && point.x != -1 && point.y != -1) {
                    H5MapLocation location = new H5MapLocation();
                    location.setLongitude(point.x);
                    location.setLatitude(point.y);
                    mLocation = location;
                }
            }
        });
    }
}

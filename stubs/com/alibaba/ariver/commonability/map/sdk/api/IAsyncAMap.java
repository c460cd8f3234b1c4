// Stand-in for the Ariver map SDK type (not served): a map that gets ready some time after it is made.
package com.alibaba.ariver.commonability.map.sdk.api;

public interface IAsyncAMap {
    boolean isMapReady();

    void setOnMapReadyCallback(IOnMapReadyCallback callback);

    interface IOnMapReadyCallback {
        void onMapReady(IAsyncAMap map);
    }
}

// Stand-in for the Ariver marker move controller (not served): the timer of a marker moving along a path,
// stopped when the map goes away (the JS APIs that start moves are not in the tree).
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Handler;
import android.os.Looper;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

public class SmoothMoveMarkerController extends H5MapController {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SmoothMoveMarkerController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void stopSmoothMoveMarker() {
        mHandler.removeCallbacksAndMessages(null);
    }
}

// Stand-in for the Ariver line move controller (not served): the timer of a line drawn step by step,
// stopped when the map goes away (the JS APIs that start moves are not in the tree).
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Handler;
import android.os.Looper;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

public class SmoothMovePolylineController extends H5MapController {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SmoothMovePolylineController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void stopSmoothMovePolyline() {
        mHandler.removeCallbacksAndMessages(null);
    }
}

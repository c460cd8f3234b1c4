// Stand-in for the Ariver marker move controller (not served): the timer of a marker moving along a path,
// stopped when the map goes away.
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Handler;
import android.os.Looper;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

public class SmoothMoveMarkerController extends H5MapController {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mStep;

    public SmoothMoveMarkerController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void startSmoothMoveMarker(Runnable step, long intervalMillis) {
        stopSmoothMoveMarker();
        mStep = step;
        mHandler.postDelayed(step, intervalMillis);
    }

    public void stopSmoothMoveMarker() {
        if (mStep != null) {
            mHandler.removeCallbacks(mStep);
            mStep = null;
        }
    }
}

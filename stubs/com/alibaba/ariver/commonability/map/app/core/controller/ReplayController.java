// Stand-in for the Ariver map replay queue (not served): map calls that come before the map has loaded
// wait here and run once it has; a centre given early is kept for the first camera move. The map JS APIs
// that queue them are not in the tree, so the queue stays empty here.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;

public class ReplayController extends H5MapController {
    private final List<Runnable> mQueue = new ArrayList<>();
    private JSONObject mMapCenter = new JSONObject();

    public ReplayController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public synchronized JSONObject takeMapCenterDelayed() {
        JSONObject center = mMapCenter;
        mMapCenter = new JSONObject();
        return center;
    }

    public synchronized int getQueueSize() {
        return mQueue.size();
    }

    public void play() {
        List<Runnable> calls;
        synchronized (this) {
            calls = new ArrayList<>(mQueue);
            mQueue.clear();
        }
        for (Runnable call : calls) {
            call.run();
        }
    }
}

// Stand-in for the Ariver map monitor reports (not served): the map's reports go to the Ariver log.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class ReportController extends H5MapController {
    private static final String TAG = "RVEmbedMapView";

    public ReportController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    protected void report(String event, String detail) {
        RVLogger.d(TAG, "report " + event + " app=" + mMapContainer.getAppId() + " " + detail);
    }

    public void reportCreateMap(boolean is2d, long cost) {
        report("createMap", "2d=" + is2d + " cost=" + cost);
    }

    public void reportDebugToolsClick(String item) {
        report("debugToolsClick", item);
    }

    public void reportException(String where, String message) {
        RVLogger.e(TAG, "exception at " + where + ": " + message);
    }

    public void reportJsApiCall(String api) {
        report("jsApiCall", api);
    }

    public void reportJsApiError(String api, int error, String message) {
        report("jsApiError", api + " " + error + " " + message);
    }

    public void reportJsApiTime(String api, long cost) {
        report("jsApiTime", api + " cost=" + cost);
    }

    public void reportLoadMap(boolean is2d, long cost) {
        report("loadMap", "2d=" + is2d + " cost=" + cost);
    }

    public void reportLocation(boolean success) {
        report("location", "success=" + success);
    }

    public void reportLocationTime(long cost) {
        report("locationTime", "cost=" + cost);
    }

    public void reportParamError(int error) {
        report("paramError", String.valueOf(error));
    }

    public void reportRenderMap(boolean success) {
        report("renderMap", "success=" + success);
    }

    public void reportReplayJSAPI(int count) {
        report("replayJSAPI", "count=" + count);
    }
}

/*
 * Runs the enabled debug tools for an embedded map view. It attaches a debug layer to the current
 * map view and lints incoming render and updateComponents data into debug log lines. Debug
 * messages are delivered to a main-looper handler, which feeds logger messages to the tiny debug
 * console when configured, to the warning indicator on errors, to the open debug panel, and to a
 * bounded log queue. dumpLogs reads that queue and clearLogs resets it. Each override first calls
 * the base hook and returns true at once when tools are disabled, so nothing here runs unless
 * onCreate enabled them.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapDebugStateManager;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.ui.debug.H5MapDataLint;
import com.alibaba.ariver.commonability.map.app.ui.debug.H5MapDebugLayer;
import com.alibaba.ariver.commonability.map.app.ui.debug.H5MapDebugPanel;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.console.DebugConsolePoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class H5MapDebugToolsController extends DebugToolsController {

    /**
     * Upper bound on mLogQueue. Once it is reached, the oldest entries are dropped to make room.
     */
    public static final int MAX_LOG_QUEUE_SIZE = 888;

    protected H5MapDebugLayer mDebugLayer;
    protected RVTextureMapView mCurrentMapView;
    protected H5MapDebugToolsHandler mHandler;
    protected H5MapDebugPanel mDebugPanel;
    /**
     * A concurrent queue, so a copy taken by dumpLogs from another thread does not fail while the
     * handler appends. Iteration sees a weakly consistent view.
     */
    protected Queue<Bundle> mLogQueue;

    /**
     * onChanged can arrive on whatever thread the state manager uses, so the toggle-button update
     * is posted to the main thread, where Android views must be changed.
     */
    protected H5MapDebugStateManager.DebugButtonStateChangeListener mTinyDebugButtonStateListener =
            new H5MapDebugStateManager.DebugButtonStateChangeListener() {
                @Override
                public void onChanged(String appId, final boolean isShowing) {
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            mDebugLayer.showToggleButton(isShowing);
                        }
                    });
                }
            };

    public H5MapDebugToolsController(H5MapContainer mapContainer) {
        super(mapContainer);
        mDebugLayer = new H5MapDebugLayer(this);
        mLogQueue = new ConcurrentLinkedQueue<>();
    }

    @Override
    public boolean onCreate() {
        if (super.onCreate()) {
            return true;
        }
        // Without a context, the debug layer is not created and no listener is registered. The
        // handler below is still created, so messages are still delivered.
        Context context = mMapContainer.getContext();
        if (context != null) {
            mDebugLayer.onCreate(context);
            // Restores the button state already recorded for this app, then listens for later
            // changes.
            if (H5MapDebugStateManager.INSTANCE.isDebugButtonShowing(mMapContainer.getAppId())) {
                mDebugLayer.showToggleButton(true);
            }
            H5MapDebugStateManager.INSTANCE.addDebugStateChangeListener(mMapContainer.getAppId(), mTinyDebugButtonStateListener);
        }
        // The handler is created only here, so debug messages sent before onCreate are dropped by
        // the null check in sendDebugMessage.
        mHandler = new H5MapDebugToolsHandler();
        return false;
    }

    @Override
    public boolean onAttached() {
        if (super.onAttached()) {
            return true;
        }
        // Raises an open panel to the top of its parent, so it stays above the map once attached.
        if (mDebugPanel != null) {
            mDebugPanel.bringToFront();
        }
        return false;
    }

    @Override
    public boolean afterGetView(int mapId, int containerId, Map<String, String> parameters) {
        if (super.afterGetView(mapId, containerId, parameters)) {
            return true;
        }
        // Remembers which map view holds the layer, so afterRestoreView can tell when the view
        // changes.
        mCurrentMapView = mMapContainer.renderController.getMapView();
        if (mCurrentMapView != null && mDebugLayer.getContentView() != null) {
            mCurrentMapView.addView(mDebugLayer.getContentView());
        }
        return false;
    }

    @Override
    public boolean afterRestoreView(int mapId, int containerId, Map<String, String> parameters) {
        if (super.afterRestoreView(mapId, containerId, parameters)) {
            return true;
        }
        RVTextureMapView mapView = mMapContainer.renderController.getMapView();
        // When restore yields a different map view, the layer is removed from the old one, but
        // only if it currently has a parent.
        if (mapView != mCurrentMapView
                && mCurrentMapView != null
                && mDebugLayer.getContentView() != null
                && mDebugLayer.getContentView().getParent() != null) {
            mCurrentMapView.removeView(mDebugLayer.getContentView());
        }
        mCurrentMapView = mapView;
        // The layer is added only when it has no parent, because adding an Android View that
        // already has a parent throws IllegalStateException. If the map view is unchanged, the
        // layer stays where it is.
        if (mapView != null
                && mDebugLayer.getContentView() != null
                && mDebugLayer.getContentView().getParent() == null) {
            mCurrentMapView.addView(mDebugLayer.getContentView());
        }
        return false;
    }

    @Override
    public boolean onReceivedMessage(final String event, final com.alibaba.fastjson.JSONObject params) {
        if (super.onReceivedMessage(event, params)) {
            return true;
        }
        // Only updateComponents payloads are linted. Other events get just the base log line.
        if (TextUtils.equals(event, "updateComponents")) {
            // Example: params {latitude: 30, scale: 16} produce "updateComponents latitude: 30
            // scale: 16" at debug level. An empty summary logs nothing.
            StringBuilder components = printDebugInfo(params);
            if (components.length() != 0) {
                components.insert(0, "updateComponents ");
                mMapContainer.debugLogger.d(DebugLogger.TAG, components.toString());
            }
            // marker without id
            if (H5MapDataLint.containsMarkerWithoutId(params)) {
                mMapContainer.debugLogger.w(DebugLogger.TAG_MAP_CONTEXT, event + " marker without id");
            }
            // include-points with only one point
            JSONArray includePoints = JSONUtils.getJSONArray(params, "include-points", new JSONArray());
            // A single include-points entry draws a warning. A missing key yields the empty
            // default array, which fails this test, so nothing is logged.
            if (includePoints != null && includePoints.size() == 1) {
                mMapContainer.debugLogger.w(DebugLogger.TAG, event + " include-points with only one point");
            }
        }
        return false;
    }

    @Override
    public boolean onReceivedRender(JSONObject params) {
        if (super.onReceivedRender(params)) {
            return true;
        }
        StringBuilder components = printDebugInfo(params);
        if (components.length() != 0) {
            components.insert(0, "render ");
            mMapContainer.debugLogger.d(DebugLogger.TAG, components.toString());
        }
        // marker without id
        if (H5MapDataLint.containsMarkerWithoutId(params)) {
            mMapContainer.debugLogger.w(DebugLogger.TAG, "render marker without id");
        }
        // show-location without permission
        boolean showLocation = JSONUtils.getBoolean(params, "show-location", false);
        // The permission lookup runs only when show-location is true.
        if (showLocation && !H5MapDataLint.hasLocationPermission(mMapContainer.getContext())) {
            mMapContainer.debugLogger.w(DebugLogger.TAG, "render show-location without permission");
        }
        // include-points with only one point
        JSONArray includePoints = JSONUtils.getJSONArray(params, "include-points", new JSONArray());
        if (includePoints != null && includePoints.size() == 1) {
            mMapContainer.debugLogger.w(DebugLogger.TAG, "render include-points with only one point");
        }
        // tile-overlay
        if (JSONUtils.contains(params, "tile-overlay")) {
            JSONObject tileOverlay = JSONUtils.getJSONObject(params, "tile-overlay", null);
            if (tileOverlay != null) {
                String url = JSONUtils.getString(tileOverlay, "url");
                if (!TextUtils.isEmpty(url)) {
                    int overlayType = JSONUtils.getInt(tileOverlay, "type");
                    mMapContainer.debugLogger.d(DebugLogger.TAG,
                            "render tile-overlay: " + overlayType + " " + url);
                    // The access check reports through a callback, so the warning may arrive after
                    // this method returns. Only an explicit FALSE produces a warning; a null
                    // result is ignored.
                    H5MapDataLint.canAccess(url, new H5DataCallback<Boolean>() {
                        @Override
                        public void callback(Boolean canAccess) {
                            if (Boolean.FALSE.equals(canAccess)) {
                                mMapContainer.debugLogger.w(DebugLogger.TAG,
                                        "render tile-overlay: cannot access");
                            }
                        }
                    });
                }
            }
        }
        return false;
    }

    @Override
    public boolean sendDebugMessage(Message msg) {
        if (super.sendDebugMessage(msg)) {
            return true;
        }
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
        return false;
    }

    /**
     * Formats one logger message for the tiny debug console. Tag and text become "TAG: MSG": tag
     * Map with message hi gives "Map: hi", and with no tag the result is " hi". The line is
     * wrapped in a JSON array string under content, and the level chooses the console type.
     */
    protected void sendMessageToTinyDebugConsole(Bundle data) {
        try {
            Bundle bundle = (Bundle)BundleUtils.getParcelable(data, KEY_ACTION_PARAM);
            StringBuilder logBuilder = new StringBuilder();
            int level = BundleUtils.getInt(bundle, DebugLogger.KEY_LEVEL, DebugLogger.LOG_LEVEL_DEBUG);
            String logTag = BundleUtils.getString(bundle, DebugLogger.KEY_TAG, "");
            if (!TextUtils.isEmpty(logTag)) {
                logBuilder.append(logTag).append(':');
            }
            logBuilder.append(' ').append(BundleUtils.getString(bundle, DebugLogger.KEY_MESSAGE, ""));
            JSONObject content = new JSONObject();
            JSONObject data1 = new JSONObject();
            JSONArray array = new JSONArray();
            array.add(logBuilder.toString());
            data1.put("content", array.toString());
            String type = "console_log";
            // Levels 1 to 3 map to info, warn and error. Level 0 or any other value stays
            // console_log.
            if (level == DebugLogger.LOG_LEVEL_INFO) {
                type = "console_info";
            } else if (level == DebugLogger.LOG_LEVEL_WARN) {
                type = "console_warn";
            } else if (level == DebugLogger.LOG_LEVEL_ERROR) {
                type = "console_error";
            }
            data1.put("type", type);
            content.put("data", data1);
            // Nothing is sent without a page and an app, because the console extension is looked
            // up on the app node.
            if (mMapContainer.getPage() != null
                    && mMapContainer.getPage().getApp() != null) {
                DebugConsolePoint consolePoint =
                        ExtensionPoint.as(DebugConsolePoint.class)
                                .node(mMapContainer.getPage().getApp()).create();
                if (consolePoint != null) {
                    consolePoint.sendMsgToConsoleView(content);
                }
            }
        } catch (Throwable t) {
            // Any failure in extraction, formatting or delivery is logged and swallowed here
            // instead of reaching the handler.
            RVLogger.e("RVEmbedMapView", t);
        }
    }

    /**
     * Builds a one-line summary of viewport keys in the fixed order of the keys array. It skips
     * absent, null, empty-object and empty-array values and joins "key: value" pairs with single
     * spaces. A null or empty component yields an empty builder, which callers use to skip
     * logging.
     */
    protected StringBuilder printDebugInfo(JSONObject component) {
        StringBuilder result = new StringBuilder();
        if (component != null && !component.isEmpty()) {
            String[] keys = new String[] {
                    "latitude",
                    "longitude",
                    "scale",
                    "limit-region",
                    "include-points",
                    "include-padding"
            };
            for (String key : keys) {
                if (component.containsKey(key)) {
                    Object obj = component.get(key);
                    if (obj == null) {
                        continue;
                    }
                    if (obj instanceof com.alibaba.fastjson.JSONObject
                            && ((com.alibaba.fastjson.JSONObject)obj).isEmpty()) {
                        continue;
                    }
                    if (obj instanceof com.alibaba.fastjson.JSONArray
                            && ((com.alibaba.fastjson.JSONArray)obj).isEmpty()) {
                        continue;
                    }
                    if (result.length() != 0) {
                        result.append(" ");
                    }
                    result.append(key).append(": ").append(obj);
                }
            }
        }
        return result;
    }

    /**
     * The panel reports its own showing and closing here. While it is set, it receives logger and
     * render-change messages and is raised on attach.
     */
    public void onDebugPanelShow(H5MapDebugPanel panel) {
        mDebugPanel = panel;
    }

    public void onDebugPanelClose(H5MapDebugPanel panel) {
        mDebugPanel = null;
    }

    /**
     * Returns a copy, so callers can iterate it while new logs arrive.
     */
    public List<Bundle> dumpLogs() {
        return new ArrayList<>(mLogQueue);
    }

    public void clearLogs() {
        mLogQueue.clear();
    }

    class H5MapDebugToolsHandler extends Handler {

        /**
         * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent
         * the message.
         */
        public H5MapDebugToolsHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            final Bundle data = msg.getData();
            String actionType = BundleUtils.getString(data, KEY_ACTION_TYPE);
            Bundle actionParam = (Bundle)BundleUtils.getParcelable(data, KEY_ACTION_PARAM);
            RVLogger.d("RVEmbedMapView", "H5MapDebugToolsHandler.handleMessage: " + actionType);
            if (ACTION_DEBUG_LOGGER.equals(actionType)) {
                if (mMapContainer.configController.isPushMsgToTinyDebugPanel()) {
                    sendMessageToTinyDebugConsole(data);
                }
                // A missing level falls back to debug. Only the error level lights the layer
                // warning.
                int level = BundleUtils.getInt(actionParam, DebugLogger.KEY_LEVEL, DebugLogger.LOG_LEVEL_DEBUG);
                if (mDebugLayer != null && level == DebugLogger.LOG_LEVEL_ERROR) {
                    mDebugLayer.showWarning();
                }
                if (mDebugPanel != null) {
                    mDebugPanel.onReceiveDebugLoggerMessage(level, msg.getData());
                }
                // Drops the oldest entries until there is room. With 888 stored, one is removed
                // before the add, so the size stays at 888.
                while (mLogQueue.size() >= MAX_LOG_QUEUE_SIZE) {
                    mLogQueue.poll();
                }
                // The whole outer Bundle is stored, including the action type and send time, not
                // just the logger fields.
                mLogQueue.add(msg.getData());
            } else if (ACTION_RENDER_CHANGE.equals(actionType)) {
                if (mDebugPanel != null) {
                    mDebugPanel.onReceiveRenderChangeMessage();
                }
            }
        }
    }
}

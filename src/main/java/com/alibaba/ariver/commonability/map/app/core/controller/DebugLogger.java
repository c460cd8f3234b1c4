/*
 * Logs map messages at four levels to RVLogger. When the container's debug tools controller
 * reports that it is enabled, it also packs each message's level, tag and text into a Bundle and
 * passes it to that controller under ACTION_DEBUG_LOGGER. The four methods differ only in which
 * RVLogger call they make and which level constant they store. The container and its
 * debugToolsController are dereferenced on every call, so both must exist before logging.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class DebugLogger extends H5MapController {
    public static final String TAG = "Map";
    public static final String TAG_MAP_CONTEXT = "MapContext";

    /**
     * Keys of the per-message Bundle. The consumer reads them back through these same constants,
     * so they must stay distinct from one another.
     */
    public static final String KEY_LEVEL = "LEVEL";
    public static final String KEY_TAG = "TAG";
    public static final String KEY_MESSAGE = "MSG";

    /**
     * Levels rise with severity. The consumer maps 1, 2 and 3 to the info, warn and error console
     * types, treats 3 as a warning trigger, and treats any other value as a plain log.
     */
    public static final int LOG_LEVEL_DEBUG = 0;
    public static final int LOG_LEVEL_INFO = 1;
    public static final int LOG_LEVEL_WARN = 2;
    public static final int LOG_LEVEL_ERROR = 3;

    public DebugLogger(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void d(String tag, String msg) {
        RVLogger.d(tag, msg);
        // The Bundle is built only when debug tools are on, so while they are off each call costs
        // just the RVLogger line.
        if (mMapContainer.debugToolsController.isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_LEVEL, LOG_LEVEL_DEBUG);
            bundle.putString(KEY_TAG, tag);
            bundle.putString(KEY_MESSAGE, msg);
            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, bundle);
        }
    }

    public void e(String tag, String msg) {
        RVLogger.e(tag, msg);
        if (mMapContainer.debugToolsController.isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_LEVEL, LOG_LEVEL_ERROR);
            bundle.putString(KEY_TAG, tag);
            bundle.putString(KEY_MESSAGE, msg);
            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, bundle);
        }
    }

    public void i(String tag, String msg) {
        RVLogger.d(tag, msg);
        if (mMapContainer.debugToolsController.isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_LEVEL, LOG_LEVEL_INFO);
            bundle.putString(KEY_TAG, tag);
            bundle.putString(KEY_MESSAGE, msg);
            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, bundle);
        }
    }

    public void w(String tag, String msg) {
        RVLogger.w(tag, msg);
        if (mMapContainer.debugToolsController.isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_LEVEL, LOG_LEVEL_WARN);
            bundle.putString(KEY_TAG, tag);
            bundle.putString(KEY_MESSAGE, msg);
            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, bundle);
        }
    }
}

/*
 * Base set of debug-tool hooks for a map container. It decides once, in onCreate, whether debug
 * tools are on, and gates every lifecycle, view and message hook on that flag. Each hook returns
 * true when disabled, which subclasses read as a signal to return at once, and returns false after
 * logging the call when enabled. Log payloads are wrapped with an action type and a timestamp into
 * a Message. That Message goes through sendDebugMessage(Message), which a subclass overrides to
 * deliver it.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class DebugToolsController extends H5MapController {

    /**
     * Keys of the outer Bundle: the action type string, the caller's Bundle nested as a
     * Parcelable, and the send time in milliseconds.
     */
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_ACTION_PARAM = "actionParam";
    public static final String KEY_ACTION_TIME = "actionTime";

    /**
     * Action types carried under KEY_ACTION_TYPE. The handler acts on these two and ignores any
     * others.
     */
    public static final String ACTION_DEBUG_LOGGER = "debugLogger";
    public static final String ACTION_RENDER_CHANGE = "renderChange";

    /**
     * Set only in onCreate and never cleared here. Every hook therefore stays disabled until
     * onCreate has run with both the app debug flag and the config switch on.
     */
    protected boolean mEnabled;

    public DebugToolsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Both conditions must hold. For example, a debug app with the config switch off leaves
     * mEnabled false, and onCreate returns true.
     */
    public boolean onCreate() {
        if (mMapContainer.appInfoController.isDebug()
                && mMapContainer.configController.isDebugToolsEnabled()) {
            mEnabled = true;
        }
        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onCreate");
        return false;
    }

    public boolean onDestroy() {
        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onDestroy");
        return false;
    }

    public boolean onAttached() {
        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onAttached");
        return false;
    }

    public boolean onDetached() {
        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onDetached");
        return false;
    }

    public boolean onPause() {
        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onPause");
        return false;
    }

    public boolean onResume() {
        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onResume");
        return false;
    }

    public boolean getView(int mapId, int containerId, Map<String, String> parameters) {
        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.getView");
        return false;
    }

    public boolean afterGetView(int mapId, int containerId, Map<String, String> parameters) {
        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.afterGetView");
        return false;
    }

    public boolean restoreView(int mapId, int containerId, Map<String, String> parameters) {
        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.restoreView");
        return false;
    }

    public boolean afterRestoreView(int mapId, int containerId, Map<String, String> parameters) {
        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.afterRestoreView");
        return false;
    }

    public boolean onReceivedMessage(String event, JSONObject params) {
        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onReceivedMessage: " + event);
        return false;
    }

    public boolean onReceivedRender(JSONObject params) {
        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onReceivedRender");
        return false;
    }

    /**
     * The base form only logs. A subclass does the actual delivery after this returns false.
     */
    public boolean sendDebugMessage(Message msg) {
        if (!mEnabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.sendMessage: " + msg);
        return false;
    }

    /**
     * The caller's Bundle is nested rather than merged, so its keys cannot collide with the action
     * keys. The timestamp records when the message was sent, not when it is handled.
     */
    public boolean sendDebugMessage(String actionType, Bundle actionParam) {
        if (!mEnabled) {
            return true;
        }
        Bundle bundle = new Bundle();
        bundle.putString(DebugToolsController.KEY_ACTION_TYPE, actionType);
        bundle.putParcelable(DebugToolsController.KEY_ACTION_PARAM, actionParam);
        bundle.putLong(DebugToolsController.KEY_ACTION_TIME, System.currentTimeMillis());
        final Message message = new Message();
        message.setData(bundle);
        return sendDebugMessage(message);
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}

/*
 * Receives Cube event callbacks and forwards each one as a tracking behavior to the framework's
 * EventTracker. The behavior is attached to the node resolved from the app and page instance ids
 * carried in params. The event type becomes the behavior type, the subtype becomes its parameter,
 * and the error message becomes a message attribute, all under one fixed seed id.
 */
package com.mpaas.mriver.engine.cube.adaptor;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventAttr;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.antfin.cube.platform.handler.ICKEventListener;
import com.mpaas.mriver.engine.cube.utils.CubeUtils;

import java.util.Map;

public class EventHandlerAdapter implements ICKEventListener {
    private static final String TAG = "NebulaX.AriverEngine:EventHandlerAdapter";

    /**
     * Seed id given to every behavior this adapter reports.
     */
    private static final String SEED_ID = "cube_internal";

    @Override
    public void event(String eventType, String subType, String errMsg,
            Map<String, Object> params) {

        RVLogger.d(TAG, "eventType " + eventType + ", subType " + subType + ", message " + errMsg
                + ", params" + params);
        String appInstanceId = null;
        String pageInstanceId = null;
        // With null params or an absent key, the ids stay null and are passed to getTargetNode
        // that way; values are read through toString because the map is untyped.
        if (params != null) {
            Object instance = params.get("PARAM_KEY_APP_INSTANCE");
            if (instance != null) {
                appInstanceId = instance.toString();
            }
            instance = params.get("PARAM_KEY_PAGE_INSTANCE");
            if (instance != null) {
                pageInstanceId = instance.toString();
            }
        }
        Node targetNode = CubeUtils.getTargetNode(appInstanceId, pageInstanceId);
        RVLogger.d(TAG, "TargetNode: " + targetNode);

        Event.Behavior behavior = new Event.Behavior(SEED_ID);
        behavior.setType(eventType).setParam(subType).putAttr(EventAttr.Key_message, errMsg);
        RVProxy.get(EventTracker.class).event(targetNode, behavior);
    }
}

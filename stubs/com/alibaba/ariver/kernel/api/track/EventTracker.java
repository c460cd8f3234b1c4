// Stand-in for the Ariver event tracker type (not served); MREventTracker implements it.
package com.alibaba.ariver.kernel.api.track;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

public interface EventTracker extends Proxiable {
    void addAttr(Node node, String key, String value);

    Event cost(Node node, String trackId, long cost);

    Event error(Node node, String trackId, String raw);

    void event(Node node, Event event);

    Event interceptLoad(Node node, String key, Map<String, Object> extras);

    void logPageAbnormal(Node node);

    Event stub(Node node, String trackId);

    Event stub(Node node, String trackId, long timestamp);

    Event whiteScreen(Node node, String code, String type, String message, Map<String, Object> extras);

    Event whiteScreen(Node node, String code, String message, Map<String, Object> extras);

    Event whiteScreen(String code, String message, Map<String, Object> extras);
}

/*
 * Holds pending entities in one static concurrent map keyed by entity id.
 */
package com.mpaas.mriver.jsapi.executor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the requests.
 */
class RequestEntityPool {

    private static RequestEntityPool instance = new RequestEntityPool();
    private Map<String, RequestEntity> entities;

    private RequestEntityPool() {
        entities = new ConcurrentHashMap<>();
    }

    /**
     * Returns null when the id is absent, so each entity is handed out at most once.
     */
    static RequestEntity removeEntity(String requestId) {
        return instance.entities.remove(requestId);
    }

    static void addEntity(RequestEntity entity) {
        instance.entities.put(entity.getId(), entity);
    }
}

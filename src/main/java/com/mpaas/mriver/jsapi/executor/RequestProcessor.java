/*
 * Base for processors: handleRequest returns true to claim an entity, and handleResponse later
 * delivers a response to that entity's callback.
 */
package com.mpaas.mriver.jsapi.executor;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Request processors.
 */
public abstract class RequestProcessor {

    /**
     * Process requestEntity.
     */
    public abstract boolean handleRequest(Context context, RequestEntity entity);

    /**
     * Send response to client.
     */
    protected void handleResponse(ResponseModel response) {
        final String id = response.getId();
        // Removing the entry rather than reading it makes delivery one-shot; a second response
        // with the same id finds nothing and is only logged.
        final RequestEntity entity = RequestEntityPool.removeEntity(id);
        String msg;
        if (entity == null) {
            msg = "no request is associated with response " + id;
        } else {
            ResponseCallback callback = entity.getCallback();
            if (callback == null) {
                msg = "entity callback is null.";
            } else {
                callback.onResponse(response);
                msg = "response is handled.";
            }
        }
        // Each outcome ends as a debug log entry.
        RVLogger.d("RequestProcessor", msg);
    }
}

/*
 * Routes a typed request to the first processor that accepts it. The request and its callback are
 * wrapped in an entity and registered in the shared pool before the processors are asked in turn.
 * This lets a processor's later handleResponse find the callback by the entity id.
 */
package com.mpaas.mriver.jsapi.executor;

import android.content.Context;

import com.mpaas.mriver.jsapi.city.ChooseCityProcessor;
import com.mpaas.mriver.jsapi.location.ChooseLocationProcessor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entrance to execute an requestEntity.
 */
public class ApiExecutor {

    private static ApiExecutor instance = new ApiExecutor();
    private final List<RequestProcessor> processors = new CopyOnWriteArrayList<>();

    private ApiExecutor() {
        processors.add(ChooseLocationProcessor.getInstance());
        processors.add(ChooseCityProcessor.getInstance());
    }

    public static void execute(Context context, RequestModel request, ResponseCallback response) {
        final RequestEntity entity = RequestEntity.of(request, response);
        RequestEntityPool.addEntity(entity);
        boolean processed = false;
        for (RequestProcessor processor : instance.processors) {
            if (processor.handleRequest(context, entity)) {
                processed = true;
                break;
            }
        }
        // No processor claimed the request, so its entity leaves the pool and its callback is
        // never called.
        if (!processed) {
            RequestEntityPool.removeEntity(entity.getId());
        }
    }
}

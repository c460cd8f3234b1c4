package com.cytavel.sparrow_gateway.entity;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One call into a Sparrow bridge service: the method's params, the page's activity and the
 * callback that receives the answer.
 */
public class ServiceEntity {

    /** Receives the answer of a bridge call. */
    public interface Callback {
        void onCallback(Object result);
    }

    private final String method;
    private final Map<String, Object> params;
    private final Activity activity;
    private final Context applicationContext;
    private final Callback callback;

    public ServiceEntity(String method, Map<String, Object> params, Activity activity,
                         Context applicationContext, Callback callback) {
        this.method = method;
        this.params = params == null ? new HashMap<String, Object>() : params;
        this.activity = activity;
        this.applicationContext = applicationContext;
        this.callback = callback;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public Callback getCallback() {
        return callback;
    }
}

// Stand-in for the mPaaS Nebula container (not served): hands the H5 activities' results to the listeners
// put here.
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5ActivityResultManager {
    private static final H5ActivityResultManager INSTANCE = new H5ActivityResultManager();

    private final List<OnH5ActivityResult> listeners = new CopyOnWriteArrayList<>();

    public static H5ActivityResultManager getInstance() {
        return INSTANCE;
    }

    public void put(OnH5ActivityResult listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(OnH5ActivityResult listener) {
        listeners.remove(listener);
    }

    /** Called by the H5 activity with its result. */
    public void sendResult(int requestCode, int resultCode, Intent data) {
        for (OnH5ActivityResult listener : listeners) {
            listener.onH5ActivityResult(requestCode, resultCode, data);
        }
    }
}

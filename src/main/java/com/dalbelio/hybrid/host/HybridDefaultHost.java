/*
 * Wraps one host object for the HybridHost interface: getHostObject returns the object given to
 * the constructor, getContext always returns null, and both activity-start methods do nothing.
 */
package com.dalbelio.hybrid.host;

import android.content.Context;
import android.content.Intent;

public class HybridDefaultHost implements HybridHost {

    private Object object;
    public HybridDefaultHost(Object hostObject) {
        object = hostObject;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public Object getHostObject() {
        return object;
    }

    @Override
    public void startActivityForResult(Intent intent, int code) {

    }

    @Override
    public void startActivity(Intent intent) {

    }
}

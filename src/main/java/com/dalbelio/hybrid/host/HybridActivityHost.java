package com.dalbelio.hybrid.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Host for a page shown by an Activity: activities are started from it, so results come back to
 * that Activity.
 */
public class HybridActivityHost implements HybridHost {

    private final Activity activity;

    public HybridActivityHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Object getHostObject() {
        return activity;
    }

    @Override
    public void startActivityForResult(Intent intent, int code) {
        activity.startActivityForResult(intent, code);
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }
}

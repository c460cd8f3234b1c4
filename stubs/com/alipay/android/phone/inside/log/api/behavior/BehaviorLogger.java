// Stand-in for the Inside SDK's behaviour logger (not served): records go to logcat (no log
// server). An event() record stays pending while its caller adds parameters and is written at the
// next logger call or flush().
package com.alipay.android.phone.inside.log.api.behavior;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BehaviorLogger {
    private static final String TAG = "InsideBehavior";
    private final List<Behavior> pending = new ArrayList<Behavior>();

    public Behavior event(String category, BehaviorType type, String behaviorId) {
        Behavior behavior = new Behavior();
        behavior.category = category;
        behavior.type = type;
        behavior.behaviorId = behaviorId;
        synchronized (pending) {
            flush();
            pending.add(behavior);
        }
        return behavior;
    }

    public void logBehavior(Behavior behavior) {
        flush();
        Log.i(TAG, String.valueOf(behavior));
    }

    public void flush() {
        synchronized (pending) {
            for (Behavior behavior : pending) {
                Log.i(TAG, String.valueOf(behavior));
            }
            pending.clear();
        }
    }
}

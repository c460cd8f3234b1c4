/*
 * Base for sensor services built on LifeCycle hooks: create forwards the context and intent params
 * to onCreate, register and unregister attach and detach a callback, and destroy unregisters
 * before calling onDestroy.
 */
package com.alibaba.ariver.commonability.core.service.sensor;

import android.content.Context;

import com.alibaba.ariver.commonability.core.adapter.Callback;
import com.alibaba.ariver.commonability.core.adapter.LifeCycle;
import com.alibaba.fastjson.JSONObject;

public abstract class SensorService implements LifeCycle {

    public static final int DELAY_GAME = 20;

    public static final int DELAY_UI = 60;

    public static final int DELAY_NORMAL = 200;

    public void create(Context context, JSONObject intentParams) {
        onCreate(context, intentParams);
    }

    public abstract void register(Callback callback);

    public abstract void unregister();

    public void destroy() {
        unregister();
        onDestroy();
    }

}

// Stand-in for the Ariver tools app life-cycle manager (not served): tells its listeners, in the order they
// registered, that the debugged app went to the background or exited.
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultRVToolsAppLifeCycleManager implements RVToolsAppLifeCycleManager {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void runListenersOnAppHide(App app) {
        for (Listener listener : listeners) {
            listener.onAppHide(app);
        }
    }

    public void runListenersOnAppExit(App app) {
        for (Listener listener : listeners) {
            listener.onAppExit(app);
        }
    }
}

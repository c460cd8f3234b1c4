// Stand-in for the mPaaS menu action-state extension (not served; the manifest registers it per
// page): the device abilities (location, record, bluetooth) the page has on, each with the kinds
// of use that keep it on; the latest ability still on is the current state, which the page's
// listeners (the capsule menu) hear of on each change.
package com.mpaas.mriver.integration.view.menu.state;

import android.content.res.Resources;

import com.alibaba.ariver.app.api.Page;
import com.mpaas.mriver.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TinyAppActionStateExtension implements TinyAppActionStatePoint {
    private final LinkedHashMap<String, Set<String>> actions = new LinkedHashMap<>();
    private final List<TinyAppActionStateListener> listeners = new ArrayList<>();

    private static class State implements TinyAppActionState {
        private final String action;
        private final int count;

        State(String action, int count) {
            this.action = action;
            this.count = count;
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public String getIconUnicode(Resources resources) {
            switch (action) {
                case "location":
                    return resources.getString(R.string.mriver_menu_mini_location);
                case "record":
                    return resources.getString(R.string.mriver_menu_mini_record);
                case "bluetooth":
                    return resources.getString(R.string.mriver_menu_mini_bluetooth);
                default:
                    return null;
            }
        }

        @Override
        public String getTips(Resources resources) {
            switch (action) {
                case "location":
                    return resources.getString(R.string.mriver_menu_use_location);
                case "record":
                    return resources.getString(R.string.mriver_menu_recording);
                case "bluetooth":
                    return resources.getString(R.string.mriver_menu_use_bluetooth);
                default:
                    return null;
            }
        }
    }

    @Override
    public synchronized TinyAppActionState getCurrentState(Page page) {
        State current = null;
        for (Map.Entry<String, Set<String>> entry : actions.entrySet()) {
            current = new State(entry.getKey(), entry.getValue().size());
        }
        return current;
    }

    @Override
    public synchronized void registerStateListener(Page page, TinyAppActionStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void setActionOn(Page page, String action) {
        setActionOn(page, action, action);
    }

    @Override
    public void setActionOn(Page page, String action, String type) {
        synchronized (this) {
            Set<String> types = actions.remove(action);
            if (types == null) {
                types = new LinkedHashSet<>();
            }
            types.add(type);
            actions.put(action, types);
        }
        notifyListeners(page);
    }

    @Override
    public void setActionOff(Page page, String action) {
        setActionOff(page, action, action);
    }

    @Override
    public void setActionOff(Page page, String action, String type) {
        synchronized (this) {
            Set<String> types = actions.get(action);
            if (types == null || !types.remove(type)) {
                return;
            }
            if (types.isEmpty()) {
                actions.remove(action);
            }
        }
        notifyListeners(page);
    }

    @Override
    public void removeAction(Page page, String action) {
        synchronized (this) {
            if (actions.remove(action) == null) {
                return;
            }
        }
        notifyListeners(page);
    }

    @Override
    public synchronized void destroy(Page page) {
        actions.clear();
        listeners.clear();
    }

    private void notifyListeners(Page page) {
        TinyAppActionState state = getCurrentState(page);
        List<TinyAppActionStateListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (TinyAppActionStateListener listener : copy) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}

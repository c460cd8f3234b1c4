// Stand-in for the mPaaS debug console extension (not served): keeps the console messages of an app
// while its debug console is open; this host shows them in the log.
package com.mpaas.mriver.integration.extensions;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.console.DebugConsolePoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DebugConsoleExtension implements DebugConsolePoint, NodeAware<App> {
    private static final String TAG = "MriverInt:DebugConsole";
    private WeakReference<App> appRef;
    private final List<String> messages = new ArrayList<>();
    private volatile boolean toggleShown;

    @Override
    public void sendMsgToConsoleView(JSONObject message) {
        String text = message == null ? null : message.toJSONString();
        synchronized (messages) {
            messages.add(text);
        }
        RVLogger.d(TAG, text);
    }

    @Override
    public void showToggleButton(boolean show) {
        toggleShown = show;
    }

    public boolean isToggleButtonShown() {
        return toggleShown;
    }

    public List<String> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /** Closes the console: its messages go. */
    public void removeAllView() {
        synchronized (messages) {
            messages.clear();
        }
    }

    @Override
    public void onInitialized() {
        RVLogger.d(TAG, "console of " + (appRef == null || appRef.get() == null ? null : appRef.get().getAppId()));
    }

    @Override
    public void onFinalized() {
        removeAllView();
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void setNode(WeakReference<App> node) {
        appRef = node;
    }
}

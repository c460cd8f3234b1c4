/*
 * Forwards the console's show/hide toggle-button signal for one App to the map debug state
 * manager, keyed by that App's id. The framework attaches the App through setNode before
 * showToggleButton can find an id.
 */
package com.alibaba.ariver.commonability.map;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.map.app.core.H5MapDebugStateManager;
import com.alibaba.ariver.console.ShowToggleButtonPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.ref.WeakReference;

public class RVMapAppDebugButtonExtension implements ShowToggleButtonPoint, NodeAware<App> {

    private static final String TAG = "RVMapAppDebugButtonExtension";

    /**
     * Held weakly so this extension does not keep a destroyed App alive; its target may be cleared
     * at any time.
     */
    private WeakReference<App> mAppRef;

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void setNode(WeakReference<App> nodeWeakReference) {
        mAppRef = nodeWeakReference;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void showToggleButton(boolean showToggleButton) {
        // Everything is wrapped so that no exception reaches the console caller. That includes a
        // NullPointerException when setNode never ran and mAppRef is null; in that case the error
        // is logged and nothing is forwarded.
        try {
            App app = mAppRef.get();
            // A collected App yields a null appId, which is still passed on to the state manager.
            String appId = app != null ? app.getAppId() : null;
            RVLogger.d(TAG, "showToggleButton: " + appId + " " + showToggleButton);
            H5MapDebugStateManager.INSTANCE.onDebugButtonStateChange(appId, showToggleButton);
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
    }
}

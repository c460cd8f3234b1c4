/*
 * Drives the on-screen trace-debug UI of an app. It shows an info panel with the connection state
 * and, after a disconnect, a state view with an exit button. All view work is wrapped in Runnables
 * handed to ExecutorUtils.runOnMain, so it happens on the main thread. showTraceDebugPanel() must
 * run first to create the panel; toggleTraceDebugPanelStatus() is ignored until then and
 * afterwards alternates between the connected and disconnected tasks. The mode given at
 * construction chooses which string resource each task displays, and the state flags are volatile
 * because main-thread tasks write them while the public methods read them.
 */
package com.alibaba.ariver.tracedebug.core;

import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.R;
import com.alibaba.ariver.tracedebug.view.TraceDebugInfoPanelView;
import com.alibaba.ariver.tracedebug.view.TraceDebugStateView;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class TraceDebugViewManager {

    private static final String logTag = "AriverTraceDebug:" + TraceDebugViewManager.class.getSimpleName();
    private AppContext appContext;
    private App app;
    private volatile TraceDebugMode mode;
    private TraceDebugStateView stateView;
    private TraceDebugInfoPanelView infoPanel;
    /**
     * False when the app has no AppContext; both public methods then return at once, since every
     * view needs that context.
     */
    private volatile boolean available;
    private volatile boolean panelCreated;
    private volatile boolean panelVisible;
    /**
     * Exit button handler; a press that DoubleTapCheck rejects is ignored, so a quick second tap
     * does not call app.exit() again.
     */
    private View.OnClickListener exitClickListener = new View.OnClickListener() {
        private final DoubleTapCheck doubleTap = new DoubleTapCheck();

        @Override
        public void onClick(View v) {
            if (!doubleTap.checkNotDoubleTap()) {
                return;
            }
            if (app != null) {
                app.exit();
            }
        }
    };
    /**
     * Builds the panel in its connecting state and only then sets panelCreated, so a toggle cannot
     * reach connectedTask or disconnectedTask before infoPanel exists.
     */
    private Runnable showPanelTask = new Runnable() {
        @Override
        public void run() {
            infoPanel = new TraceDebugInfoPanelView(appContext.getContext());
            infoPanel.setStateConnecting(R.string.tiny_trace_debug_connecting);
            panelCreated = true;
        }
    };
    private Runnable connectedTask = new Runnable() {
        // Maps the mode to the panel's connected text; a mode not listed yields resource id 0, and
        // a null mode makes the switch throw a NullPointerException.
        int getPanelTextResourceIdBy(TraceDebugMode mode) {
            int resId = 0;
            switch (mode) {
                case TRACE_DEBUG:
                    resId = R.string.tiny_trace_debug_connected;
                    break;
                case NET_DEBUG:
                    resId = R.string.tiny_trace_debug_network_connected;
                    break;
                case EXPERIENCE_DEBUG:
                    resId = R.string.tiny_trace_debug_experience_connected;
                    break;
                default:
                    break;
            }
            return resId;
        }

        @Override
        public void run() {
            infoPanel.setStateConnected(getPanelTextResourceIdBy(mode));
        }
    };
    /**
     * Marks the panel as failed and then shows a new state view carrying the interruption text and
     * the exit button.
     */
    private Runnable disconnectedTask = new Runnable() {
        int getPanelTextResourceIdBy(TraceDebugMode mode) {
            int resId = 0;
            switch (mode) {
                case TRACE_DEBUG:
                    resId = R.string.tiny_trace_debug_disconnected;
                    break;
                case NET_DEBUG:
                    resId = R.string.tiny_trace_debug_network_disconnected;
                    break;
                case EXPERIENCE_DEBUG:
                    resId = R.string.tiny_trace_debug_experience_disconnected;
                    break;
                default:
                    break;
            }
            return resId;
        }

        // Same mapping as above but to the state view's interruption text; unmatched modes again
        // give 0.
        int getStateTextResourceIdBy(TraceDebugMode mode) {
            int resId = 0;
            switch (mode) {
                case TRACE_DEBUG:
                    resId = R.string.tiny_trace_debug_connect_interrupt;
                    break;
                case NET_DEBUG:
                    resId = R.string.tiny_trace_debug_network_connect_interrupt;
                    break;
                case EXPERIENCE_DEBUG:
                    resId = R.string.tiny_trace_debug_experience_connect_interrupt;
                    break;
                default:
                    break;
            }
            return resId;
        }

        @Override
        public void run() {
            infoPanel.setStateConnectFailed(getPanelTextResourceIdBy(mode));
            // Each run builds a fresh TraceDebugStateView instead of reusing the previous one.
            stateView = new TraceDebugStateView(appContext.getContext());
            stateView.setStateText(getStateTextResourceIdBy(mode));
            stateView.setVisibility(View.VISIBLE);
            stateView.setExitListener(exitClickListener);
        }
    };

    public TraceDebugViewManager(App app, TraceDebugMode mode) {
        this.app = app;
        this.appContext = app.getAppContext();
        this.available = appContext != null;
        this.mode = mode;
    }

    public void showTraceDebugPanel() {
        if (!available) {
            return;
        }

        // panelCreated is only set once the posted task has run on the main thread, so this check
        // covers calls made after creation.
        if (!panelCreated) {
            ExecutorUtils.runOnMain(showPanelTask);
        }
    }

    public void toggleTraceDebugPanelStatus() {
        if (!available || !panelCreated || appContext == null) {
            return;
        }
        RVLogger.d(logTag, "toggleTraceDebugPanelStatus...");
        // Starting with panelVisible false, the first toggle runs connectedTask, the second
        // disconnectedTask, the third connectedTask again, and so on.
        Runnable uiTask = !panelVisible ? connectedTask : disconnectedTask;
        ExecutorUtils.runOnMain(uiTask);
        // The flag flips when the task is posted, not when it runs, so the next toggle picks the
        // opposite task even if this one is still queued.
        panelVisible = !panelVisible;
    }
}

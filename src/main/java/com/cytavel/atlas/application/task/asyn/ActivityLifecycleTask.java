/*
 * Startup task that, on the main thread, sets up app-wide lifecycle tracking and reports needWait
 * as true. run attaches two observers to the process lifecycle and an activity-callbacks listener
 * to the context. It also adds an inline observer that re-posts TCP channel registration each time
 * the app comes to the foreground. Last, it registers the trace filter that the constructor built.
 */
package com.cytavel.atlas.application.task.asyn;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.talrelia.cknetworking.socketmanager.CKNetworking;
import com.talrelia.cknetworking.tcp.channel.SocketChannelManager;
import com.cytavel.atlas.utils.PortalTraceFilter;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.observer.AppLifecycleBackgroundObserver;
import com.cytavel.publicbundle.observer.AppLifecycleCallbacks;
import com.cytavel.startup.task.Task;

public class ActivityLifecycleTask extends Task {

    private PortalTraceFilter mPortalTraceFilter;

    public ActivityLifecycleTask() {
        // The filter is built from mContext at construction, before run is called; run only
        // registers it.
        mPortalTraceFilter = new PortalTraceFilter(mContext);
    }

    @Override
    public boolean needWait() {
        return true;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public void run() {
        // All three lifecycle observers go on the ProcessLifecycleOwner lifecycle, which reports
        // start and stop for the whole app rather than for one activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleBackgroundObserver());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new PetAppLifecycleBackgroundObserver());
        mContext.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());

        // Re-register the TCP channel whenever the app comes back to the foreground
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            void onEnterForeground() {
                CKNetworking networking = CKNetworking.getInstance();
                // The networking singleton or its channel manager may be null if networking is not
                // set up; the handler then returns and does nothing.
                if(null == networking) return;

                SocketChannelManager manager = networking.getSocketChannelManager();
                if(null == manager) return;

                // A re-registration is posted only for a channel that is already open; a closed
                // channel is left alone.
                if (manager.isOpen()) {
                    Logger.debugTagged("NetClient", "app 切到前台触发一次TCP注册");
                    manager.getChannelRegister().postRegister(1000L);
                }
            }
        });

        if(null != mPortalTraceFilter) {
            mPortalTraceFilter.register();
        }
    }
}

/*
 * Priority 2 action that starts the sync service only when the cached A/B result for a fixed
 * experiment has one specific version id. It calls setup, initialize and observeLoginServer on the
 * service singleton, then posts to the main thread a process-lifecycle observer. That observer
 * adds the shared listener on create, moves the service to foreground on start and to background
 * on stop, and removes the listener on destroy. Exceptions thrown on the calling thread are
 * printed and swallowed.
 */
package com.cytavel.atlas.application.task.delaytask;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.cytavel.abtest.core.CytaVelAbTest;
import com.cytavel.actionqueue.IActionPriority;
import com.cytavel.actionqueue.inter.IActionUpdateConfiguration;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.sync.service.DefaultSyncConnectListener;
import com.cytavel.sync.service.SyncManagerService;

/**
 * 数据同步中心初始化
 */
public class SyncManagerAction implements IActionPriority, IActionUpdateConfiguration {

    @Override
    public int priority() {
        return 2;
    }

    @Override
    public void asyncUpdateConfiguration(Context context) {
        try {
            // The A/B result is read from the cache; any other version id, or a null one, logs
            // that the service is unavailable and skips setup.
            if ("202111091632579012".equals(CytaVelAbTest.getInstance().getABTestCacheResultWithId(context, "202111091632572558", "202111091632578338", null, null).getVersionID())) {
                Logger.debugTagged("SyncManager", "数据同步服务可用");
                // The application context is cast to Application; a failed cast or any setup
                // exception lands in the catch below.
                initSyncManager((Application) context.getApplicationContext());
            } else {
                Logger.debugTagged("SyncManager", "数据同步服务不可用");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSyncManager(Application application) {
        Logger.debugTagged("SyncManager", "SyncManagerTask run start");
        SyncManagerService.getInstance().setup(application);
        SyncManagerService.getInstance().initialize(application);
        SyncManagerService.getInstance().observeLoginServer(application);
        // The process lifecycle observer replays events already passed when added, so ON_CREATE
        // and possibly ON_START fire right away even though this runs late. The lifecycle takes
        // observers on the main thread only, and this action runs on the queue's worker.
        new Handler(Looper.getMainLooper()).post(() -> ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            void onCreate() {
                Logger.debugTagged("SyncManager", "LifeEvent:ON_CREATE");
                SyncManagerService.getInstance().addConnectionListener(syncConnectListener);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            void onStart() {
                Logger.debugTagged("SyncManager", "LifeEvent:ON_START");
                SyncManagerService.getInstance().appToForeground();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            void onStop() {
                Logger.debugTagged("SyncManager", "LifeEvent:ON_STOP");
                SyncManagerService.getInstance().appToBackground();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void onDestroy() {
                Logger.debugTagged("SyncManager", "LifeEvent:ON_DESTORY");
                SyncManagerService.getInstance().removeConnectionListener(syncConnectListener);
            }
        }));
        // The observer is added through a post, so this line can log before the observer is
        // registered.
        Logger.debugTagged("SyncManager", "SyncManagerTask run end");
    }

    /**
     * Created together with the action instance, so the same listener object is added on ON_CREATE
     * and removed on ON_DESTROY.
     */
    DefaultSyncConnectListener syncConnectListener = new DefaultSyncConnectListener();
}

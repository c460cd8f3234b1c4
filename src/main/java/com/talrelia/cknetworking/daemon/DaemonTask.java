/*
 * Runs caller-supplied work either on each screen-on broadcast, through a receiver registered at
 * runtime, or at a fixed rate on one background thread. stop() tears both down, and the
 * synchronized methods keep start and stop calls from interleaving.
 */
package com.talrelia.cknetworking.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talrelia.cknetworking.utils.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DaemonTask {

    private static final String TAG = "DaemonTask";

    private static final String DAEMON_REPEAT_ACTION = "com.talrelia.cksocketkit.daemon.daemon_repeat_action";


    private final Context context;
    private BroadcastReceiver screenOnBroadcast;
    private ScheduledExecutorService repeatService;
    private boolean screenBroadcastRegister = false;
    private String tag;

    public DaemonTask(Context context,String socketTag) {
        this.context = Preconditions.checkNotNull(context, "context can not be null!");
        this.tag = socketTag;
    }


    public synchronized void startScreenOnDaemonTask(final Runnable task) {
        screenOnBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits delivery to ACTION_SCREEN_ON, so this check only
                // repeats it; the task runs on the main thread because no scheduler is passed.
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    task.run();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.setPriority(500);

        // Only broadcasters holding the named permission reach this receiver; priority 500 matters
        // only for ordered broadcasts.
        context.registerReceiver(screenOnBroadcast, intentFilter
                , "com.cytavel.permission.INNER_RECEIVER", null);

        // Lets stop() unregister once, since unregistering a receiver that is not registered
        // throws.
        screenBroadcastRegister = true;

    }


    /**
     * Each call adds another periodic task to the same single thread, so the runs are serialized;
     * the first run starts at once, and delay is the period in milliseconds, which must be
     * positive.
     */
    public synchronized void startTimingDaemonTask(Runnable runnable, long delay) {
        if (repeatService == null) {
            repeatService = Executors.newSingleThreadScheduledExecutor();
        }
        repeatService.scheduleAtFixedRate(runnable, 0, delay, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (screenBroadcastRegister && screenOnBroadcast != null) {
            context.unregisterReceiver(screenOnBroadcast);
            screenOnBroadcast = null;
            screenBroadcastRegister = false;
        }

        if (repeatService != null && !repeatService.isShutdown()) {
            try {
                // Shutdown cancels further periodic runs, and clearing the field lets a later
                // start build a new executor.
                repeatService.shutdown();
            } catch (Exception e) {
            } finally {
                repeatService = null;
            }
        }
    }


}

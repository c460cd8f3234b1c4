/*
 * Moves analytics sending off the caller's thread: both methods queue a task on one shared
 * single-thread executor, so events are sent one at a time in submission order and each call
 * returns before its event is sent.
 */
package com.cytavel.userbundle.ubt;

import android.content.Context;

import com.cytavel.corebundle.ubt.LogEvents;
import com.cytavel.corebundle.utils.MobUbtUtil;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BaseUbtEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MobUbtUtilAsync {

    /**
     * Static and shared by both methods; its single worker keeps legacy and new events ordered
     * together.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    @Deprecated
    public static void onEvent(final Context context,
                               final LogEvents logEvents) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                MobUbtUtil.sendEvent(context, logEvents);
            }
        });
    }


    public static <T extends BaseUbtEvent> void onNewEvent(final T ubtEvent) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                HiUBT.getInstance().trackEvent(ubtEvent);
            }
        });
    }
}

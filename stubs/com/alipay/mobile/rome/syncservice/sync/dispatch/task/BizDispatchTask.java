// Stand-in for the sync service's dispatch task (com.alipay.mobile.rome.syncservice.sync.dispatch.task),
// not served here. Messages that came for a business before it had a callback are held here; the task
// hands each held message of its business to the callback that its app's register manager now has.
package com.alipay.mobile.rome.syncservice.sync.dispatch.task;

import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync.register.SyncRegisterManagerFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BizDispatchTask implements Runnable {
    private static final String LOGTAG = "BizDispatchTask";
    private static final Map<String, Queue<Held>> HELD = new ConcurrentHashMap<>();

    private final String bizName;

    public BizDispatchTask(String bizName) {
        this.bizName = bizName;
    }

    /** Keeps a message of appName's business until a dispatch finds its callback. */
    public static void hold(String appName, SyncMessage message) {
        Queue<Held> queue = HELD.get(message.biz);
        if (queue == null) {
            Queue<Held> created = new ConcurrentLinkedQueue<>();
            queue = HELD.putIfAbsent(message.biz, created);
            if (queue == null) {
                queue = created;
            }
        }
        queue.add(new Held(appName, message));
    }

    /** Drops everything held (the app has left its region). */
    public static void dropAll() {
        HELD.clear();
    }

    /** Drops what is held for a business (it has left). */
    public static void drop(String bizName) {
        HELD.remove(bizName);
    }

    @Override
    public void run() {
        Queue<Held> queue = HELD.get(bizName);
        if (queue == null) {
            return;
        }
        Iterator<Held> it = queue.iterator();
        while (it.hasNext()) {
            Held held = it.next();
            IWalletSyncCallback callback = SyncRegisterManagerFactory.getSyncRegisterManager(held.appName).getBizCallback(bizName);
            if (callback == null) {
                continue;
            }
            it.remove();
            try {
                callback.onReceiveMessage(held.message);
            } catch (Exception e) {
                LogUtils.e(LOGTAG, "dispatch " + bizName + " failed: " + e, e);
            }
        }
    }

    private static final class Held {
        final String appName;
        final SyncMessage message;

        Held(String appName, SyncMessage message) {
            this.appName = appName;
            this.message = message;
        }
    }
}

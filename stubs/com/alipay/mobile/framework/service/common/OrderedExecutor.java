// Stand-in for the mPaaS framework's ordered executor (not served): tasks submitted under the same
// key run one at a time in the order given; tasks of different keys run side by side on the pool.
package com.alipay.mobile.framework.service.common;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class OrderedExecutor {
    private final Executor executor;
    private final Map<String, ArrayDeque<Runnable>> queues = new HashMap<>();

    public OrderedExecutor(Executor executor) {
        this.executor = executor;
    }

    public void submit(final String key, Runnable task) {
        boolean start;
        synchronized (queues) {
            ArrayDeque<Runnable> queue = queues.get(key);
            start = queue == null;
            if (start) {
                queue = new ArrayDeque<>();
                queues.put(key, queue);
            }
            queue.add(task);
        }
        if (start) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    drain(key);
                }
            });
        }
    }

    private void drain(String key) {
        while (true) {
            Runnable next;
            synchronized (queues) {
                ArrayDeque<Runnable> queue = queues.get(key);
                next = queue.poll();
                if (next == null) {
                    queues.remove(key);
                    return;
                }
            }
            try {
                next.run();
            } catch (RuntimeException e) {
                android.util.Log.e("OrderedExecutor", "task of " + key + " failed", e);
            }
        }
    }
}

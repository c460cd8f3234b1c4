// Stand-in for the sync SDK's executors (com.alipay.mobile.rome.syncsdk.executor), not served here:
// one thread each for sending (delayed and periodic commands that can be looked up and cancelled),
// receiving and dispatching (one dispatch of a business waits at a time).
package com.alipay.mobile.rome.syncsdk.executor;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class SyncExecutors {
    private static final SyncExecutors INSTANCE = new SyncExecutors();

    private final SendExecutor sendExecutor = new SendExecutor();
    private final ExecutorService receiveExecutor = Executors.newSingleThreadExecutor(named("sync-receive"));
    private final DispatchExecutor dispatchExecutor = new DispatchExecutor();

    private SyncExecutors() {
    }

    public static SyncExecutors getImpl() {
        return INSTANCE;
    }

    public SendExecutor getSendExecutor() {
        return sendExecutor;
    }

    public Executor getReceiveExecutor() {
        return receiveExecutor;
    }

    public DispatchExecutor getDispatchExecutor() {
        return dispatchExecutor;
    }

    private static ThreadFactory named(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    /**
     * Dispatches run one after another. A key names what a dispatch is for: while one for a key
     * still waits, a second one for that key is not queued, as the waiting one covers it.
     */
    public static final class DispatchExecutor {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(named("sync-dispatch"));
        private final Set<String> waiting = ConcurrentHashMap.newKeySet();

        public void execute(final String key, final Runnable command) {
            if (!waiting.add(key)) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    waiting.remove(key);
                    command.run();
                }
            });
        }
    }

    /**
     * Commands are known by the runnable (or an equal one) until they have run: a queued one can
     * be cancelled, a running one is still "had" until it ends.
     */
    public static final class SendExecutor {
        private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(named("sync-send"));
        private final Map<Runnable, ScheduledFuture<?>> queued = new ConcurrentHashMap<>();
        // by identity: a command may change what it equals while it runs (a pooled one is recycled)
        private final Map<Runnable, Runnable> running = new IdentityHashMap<>();
        private final Map<Runnable, ScheduledFuture<?>> periodic = new ConcurrentHashMap<>();

        public synchronized void scheduleDelayCommand(final Runnable command, long delayMillis) {
            queued.put(command, scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (SendExecutor.this) {
                        queued.remove(command);
                        running.put(command, command);
                    }
                    try {
                        command.run();
                    } finally {
                        synchronized (SendExecutor.this) {
                            running.remove(command);
                        }
                    }
                }
            }, Math.max(0, delayMillis), TimeUnit.MILLISECONDS));
        }

        public synchronized void cancel(Runnable command) {
            ScheduledFuture<?> future = queued.remove(command);
            if (future != null) {
                future.cancel(false);
            }
        }

        public void cancelDelayCommand(Runnable command) {
            cancel(command);
        }

        public synchronized boolean hasCommand(Runnable command) {
            return queued.containsKey(command) || running.containsValue(command);
        }

        public void schedulePeriodCommand(Runnable command, long periodMillis) {
            long period = Math.max(1, periodMillis);
            periodic.put(command, scheduler.scheduleAtFixedRate(command, period, period, TimeUnit.MILLISECONDS));
        }

        public void cancelPeriodCommand(Runnable command) {
            ScheduledFuture<?> future = periodic.remove(command);
            if (future != null) {
                future.cancel(false);
            }
        }

        public boolean hasPeriodCommand(Runnable command) {
            return periodic.containsKey(command);
        }
    }
}

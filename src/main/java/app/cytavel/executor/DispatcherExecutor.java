package app.cytavel.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared thread pools: a CPU pool sized to the cores (startup tasks and general
 * background work), an IO pool that grows on demand, and one thread for work run when the main
 * thread is idle. Tasks a full CPU pool can't take go to the IO pool.
 */
public class DispatcherExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 5));
    private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE;
    private static final int KEEP_ALIVE_SECONDS = 5;

    private static final ThreadPoolExecutor IO_EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new NamedFactory("dispatcher-io"));

    private static final RejectedExecutionHandler TO_IO = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            IO_EXECUTOR.execute(r);
        }
    };

    private static final ThreadPoolExecutor CPU_EXECUTOR;

    static {
        CPU_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), new NamedFactory("dispatcher-cpu"), TO_IO);
        CPU_EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private static final ThreadPoolExecutor IDLE_EXECUTOR = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new NamedFactory("dispatcher-idle"));

    /** General background work. */
    public static ExecutorService getExecutor() {
        return CPU_EXECUTOR;
    }

    /** Where startup tasks run unless they name another executor. */
    public static ExecutorService getDefaultExecutor() {
        return CPU_EXECUTOR;
    }

    /** Blocking IO work. */
    public static ExecutorService getIOExecutor() {
        return IO_EXECUTOR;
    }

    /** Tasks started while the main thread is idle, one after another. */
    public static ExecutorService getIdleExecutor() {
        return IDLE_EXECUTOR;
    }

    private static class NamedFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger(1);
        private final String prefix;

        NamedFactory(String prefix) {
            this.prefix = prefix + "-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, prefix + count.getAndIncrement());
            thread.setDaemon(false);
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }
}

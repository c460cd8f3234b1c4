/*
 * Creates the threads for the IO pool. Each thread gets a sequential name from a shared atomic
 * counter, is set to non-daemon and normal priority, and is logged when created. The thread group
 * comes from the security manager when one is installed, and otherwise from the thread that
 * constructed the factory.
 */
package com.cytavel.corebundle.executor.factory;

import com.talrelia.cknetworking.logger.Logger;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class IOThreadFactory implements ThreadFactory {
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public IOThreadFactory() {
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        namePrefix = "CytaVel-io-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        // Numbering starts at 1, giving names like CytaVel-io-thread-1. A stack size of 0 means
        // the platform default.
        Thread t = new Thread(group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0L);
        // A new thread inherits daemon status and priority from the thread creating it, so both
        // are reset to keep pool threads uniform.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }

        Logger.d("CytaVel ThreadPool",
                "create IO thread ,id-"
                        + t.getId()
                        + "name-" + t.getName());

        return t;
    }
}

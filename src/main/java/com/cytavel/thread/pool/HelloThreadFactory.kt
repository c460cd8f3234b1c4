/*
 * Creates named, non-daemon, normal-priority threads for HelloIOThreadExecutor and numbers them in
 * order of creation.
 */
package com.cytavel.thread.pool

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class HelloThreadFactory : ThreadFactory {

    /**
     * Each factory has its own counter starting at 1, so with the default empty name the first
     * thread is hello-pool-1-thread-1.
     */
    private val poolNumber = AtomicInteger(1)
    private val threadNumber = AtomicInteger(1)
    private val group: ThreadGroup

    private var namePrefix: String = ""

    @JvmOverloads
    constructor(name: String? = "") {
        // Threads join the security manager's group when one is installed, otherwise the creating
        // thread's group.
        val securityManager = System.getSecurityManager()
        group = if (securityManager != null) {
            securityManager.threadGroup
        } else {
            Thread.currentThread().threadGroup
        }

        this.namePrefix = "$name${"hello-pool-${poolNumber.getAndIncrement()}-thread-"}"
    }

    override fun newThread(r: Runnable?): Thread {
        // A stack size of 0 leaves the size to the platform default.
        val t = Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0)
        if (t.isDaemon)
            t.isDaemon = false
        if (t.priority != Thread.NORM_PRIORITY)
            t.priority = Thread.NORM_PRIORITY
        return t
    }
}

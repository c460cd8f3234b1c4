/*
 * Process-wide IO thread pool with a core size of twice the processor count, an unbounded maximum
 * and a 60-second idle timeout. The SynchronousQueue holds no tasks, so each submission runs on an
 * idle or a new thread.
 */
package com.cytavel.thread.pool

import android.content.Context
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * desc: io密集型线程池。
 * 核心线程数为处理器核数的两倍。
 * 运行线程按需增长(存活60s回收)，扩容上线为Integer.MAX_VALUE，可无限制扩展。
 */
class HelloIOThreadExecutor private constructor() :
    ThreadPoolExecutor(PROCESSOR_COUNT * 2, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
        SynchronousQueue(), HelloThreadFactory()) {

    companion object {
        //处理器核数
        @JvmField
        val PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors()

        /**
         * Built on first access through INSTANCE or getSharedLazy, which both return the same
         * object.
         */
        val INSTANCE by lazy { HelloIOThreadExecutor() }

        /** The shared pool, created on first use. */
        @JvmStatic
        fun getSharedLazy(): HelloIOThreadExecutor = INSTANCE
    }

    /**
     * 预留的初始化入口，当前不做任何处理
     */
    fun init(context: Context) {
    }

    /**
     * Both shutdown methods do nothing, so the shared pool stays usable for every caller, and
     * shutdownNow reports no pending tasks.
     */
    override fun shutdown() {
        //to prevent shutdown
    }

    override fun shutdownNow(): MutableList<Runnable> {
        //to prevent shutdown
        return ArrayList()
    }
}

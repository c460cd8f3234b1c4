/*
 * Runs Runnables one at a time in submission order on an IO-dispatcher coroutine, shared through
 * getInstance. enqueue starts a drain only when it flips isRunning from false to true. The drain
 * runs each task outside the lock, prints and skips any throwable, and exits once the list is
 * empty. clear drops pending tasks, not a running one.
 */
package com.cytavel.magiccube.v2

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AsyncTaskQueue {

    companion object {

        private val JS_QUEUE: AsyncTaskQueue by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AsyncTaskQueue()
        }

        fun getInstance(): AsyncTaskQueue = JS_QUEUE
    }

    private val tasks = ArrayList<Runnable>()
    private val isRunning = AtomicBoolean(false)

    fun enqueue(runnable: Runnable) {
        synchronized(tasks) {
            tasks.add(runnable)
        }
        if (isRunning.compareAndSet(false, true)) {
            run()
        }
    }

    fun clear() {
        synchronized(tasks) {
            tasks.clear()
        }
    }

    private fun run() {
        GlobalScope.launch(Dispatchers.IO) {
            while (isRunning.get()) {
                try {
                    val task = synchronized(tasks) {
                        if (tasks.isNotEmpty()) {
                            tasks.removeAt(0)
                        } else {
                            // Clearing the flag while holding the lock means a later enqueue sees
                            // false and starts a new drain.
                            isRunning.set(false)
                            null
                        }
                    }
                    task?.run()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

}

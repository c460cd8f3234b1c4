/*
 * Runs queued IWorker tasks one at a time on one background thread, and sleeps on lock while the
 * queue is empty. Any thread can add work through enqueue. The volatile running flag tells enqueue
 * when the loop is already draining, so it can skip the wakeup.
 */
package com.cytavel.component.logger.destination.fileDestination

import java.util.concurrent.ConcurrentLinkedQueue

class WriteThread : Thread() {
    val lock = java.lang.Object()
    var workQueue = ConcurrentLinkedQueue<IWorker>()
    @Volatile
    var running = false

    /**
     * 唤醒工作线程
     */
    private fun notifyWorker() {
        synchronized(lock) {
            lock.notify()
        }
    }

    /**
     * 将工作项添加到队列中，并通知工作线程
     *
     * @param work 要添加到队列中的工作项
     */
    fun enqueue(work: IWorker) {
        workQueue.add(work)
        if (running) {
            return
        }

        notifyWorker()
    }

    override fun run() {
        // The loop never exits, and an interrupt during wait is only printed.
        while (true) {
            synchronized(lock) {
                running = true
                while (!workQueue.isEmpty()) {
                    try {
                        workQueue.poll().execute()
                    } catch (e: Exception) {
                        // Each task's exception is caught and printed, so one failing worker does
                        // not stop later ones.
                        e.printStackTrace()
                    }
                }
                running = false

                try {
                    // The emptiness check is repeated so the thread does not sleep when a task
                    // arrived after draining ended.
                    if (workQueue.isEmpty()) {
                        lock.wait()
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }
}

package com.cytavel.userbundle.remote

import com.cytavel.user.service.IUserLoadAdvertService

/**
 * Holds work that has to wait for the start advert: queued runnables run once afterLoadAdvert is
 * called, and work added after that runs at once. The router makes a new instance per lookup, so
 * the state is shared by all of them.
 */
class LoadAdvertServiceImpl : IUserLoadAdvertService {

    override fun afterLoadAdvert() {
        val pending: List<Runnable>
        synchronized(queue) {
            hasLoadAdvert = true
            pending = ArrayList(queue)
            queue.clear()
        }
        pending.forEach { it.run() }
    }

    override fun addQueue(runnable: Runnable) {
        synchronized(queue) {
            if (!hasLoadAdvert) {
                queue.add(runnable)
                return
            }
        }
        runnable.run()
    }

    companion object {
        private val queue = ArrayList<Runnable>()

        @Volatile
        private var hasLoadAdvert = false

        @JvmStatic
        fun isHasLoadAdvert(): Boolean = hasLoadAdvert
    }
}

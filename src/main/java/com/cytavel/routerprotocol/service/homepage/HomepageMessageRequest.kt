/*
 * Serves as the base class for queued home page messages. Subclasses supply a key and the prepare
 * and run steps, while the base class holds the context, the owning queue and the priority.
 * Ordering uses the priority, while equality and hashing use only the key, and release reports
 * completion to the queue.
 */
package com.cytavel.routerprotocol.service.homepage

import android.content.Context

abstract class HomepageMessageRequest : Comparable<HomepageMessageRequest> {
    private var context: Context? = null
    private var queue: HomepageMessageQueue? = null
    private var priority: Int = 0
    /**
     * 消息的优先级, 值越小, 优先级越高
     */
    fun getPriority(): Int {
        return priority
    }

    /**
     * 消息的唯一标志, 用于去重
     */
    abstract fun getKey(): String

    /**
     * 执行具体的任务
     */
    abstract fun run()

    /**
     * 一些头部数据准备
     */
    abstract fun prepare()

    fun getContext(): Context? {
        return context
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun getQueue(): HomepageMessageQueue? {
        return queue
    }

    fun setQueue(queue: HomepageMessageQueue?) {
        this.queue = queue
    }

    fun setPriority(priority: Int) {
        this.priority = priority
    }

    /**
     * Requests sort in ascending order of priority, so a request with priority 1 sorts before one
     * with priority 5.
     */
    override fun compareTo(other: HomepageMessageRequest): Int {
        return priority.compareTo(other.priority)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HomepageMessageRequest) {
            return false
        }
        // Two requests with equal keys are equal, whatever their priority or context.
        return if (this.getKey() != other.getKey()) {
            false
        } else true
    }

    override fun hashCode(): Int {
        return getKey().hashCode()
    }

    /**
     * The queue is set to null after notifying it, so a second call does not notify it again.
     */
    fun release() {
        if (queue != null) {
            queue?.onRequestFinished()
        }
        queue = null
    }
}

/*
 * Defines a queue contract: it is initialised with a Context, then it adds requests, processes
 * them, removes them by key, and receives onRequestFinished for each completion.
 */
package com.cytavel.routerprotocol.service.homepage

import android.content.Context

/**
 * 待办消息队列，负责控制待办消息出现在状态栏下方
 * 可扩展实现不同的队列排序方式
 */
interface HomepageMessageQueue {
    /**
     * 初始化队列
     */
    fun init(context:Context)

    /**
     * 当请求完成后，调用此方法表示这个请求已完成
     */
    fun onRequestFinished()
    fun add(request: HomepageMessageRequest)
    fun process()
    fun remove(key: String)
}

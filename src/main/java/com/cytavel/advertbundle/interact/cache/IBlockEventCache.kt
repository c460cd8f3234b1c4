/*
 * Contract for a per-page event store: events are cached, checked or taken out by page id and
 * event type, or cleared for a whole page.
 */
package com.cytavel.advertbundle.interact.cache

import com.cytavel.advertbundle.model.MsgContentModel

interface IBlockEventCache {

    /**
     * 缓存事件
     */
    fun cacheEvent(event: MsgContentModel)

    /**
     * 移除当前页全部缓存事件
     */
    fun removePage(pageId: String)

    /**
     * 是否存在事件
     */
    fun hasEvent(pageId: String, eventType: String): Boolean

    /**
     * 取出事件
     */
    fun popEvent(pageId: String, eventType: String): MsgContentModel?

}
